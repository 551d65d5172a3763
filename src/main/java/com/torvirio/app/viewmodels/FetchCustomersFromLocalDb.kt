/*
 * Loads customers from the local CustomerDao and delivers them to MenuViewModel or
 * PaymentViewModel. Both entry points call localCustomers in the calling coroutine, then switch to
 * Dispatchers.Main to pass the list to a success handler or the exception to an error handler.
 * localCustomers reshapes each stored customer into a DataItem.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.model.AddressArrItem
import com.torvirio.app.data.model.DataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MenuViewModel.fetchCustomersFromLocalDb(search: String) {
        // Exceptions thrown by the DAO query or the mapping are reported on Main through
        // fetchCustomersFromLocalDbFailure, not rethrown.
        try {
            val dataItems = localCustomers(search)
            withContext(Dispatchers.Main) {
                fetchCustomersFromLocalDbSuccess(dataItems)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                fetchCustomersFromLocalDbFailure(e)
            }
        }
    }

/**
 * Takes the PaymentViewModel as a parameter rather than as a receiver, but follows the same
 * query-then-Main-handoff order.
 */
internal suspend fun fetchCustomersFromLocalDb(search: String, viewModel: PaymentViewModel) {
    try {
        val mapped = localCustomers(search)
        withContext(Dispatchers.Main) { viewModel.updateCustomersFromLocal(mapped) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { viewModel.showLocalDbError(e) }
    }
}

/** The local customers (all for an empty search, else matched by mobile number) as DataItems. */
internal fun localCustomers(search: String): List<DataItem> {
            val localCustomers = if (search.isEmpty()) CustomerDao.getAll()
                                else CustomerDao.searchByMobile(search)
            // Convert local customers to DataItem format
            return localCustomers.map { customer ->
                DataItem(
                    note = customer.note,
                    address = customer.address,
                    totalRedeem = customer.total_redeem,
                    countryCode = customer.country_code,
                    emailAddress = customer.email_address,
                    addressArr = arrayListOf(
                        AddressArrItem(
                            address = customer.address
                        )
                    ),
                    id = customer.id,
                    fullname = customer.fullname,
                    mobileNumber = customer.mobile_number,
                    totalRewardPoint = customer.total_reward_point,
                    remainingCreditAmount = customer.remaining_credit_amount,
                    creditLimit = customer.credit_limit
                )
            }
}
