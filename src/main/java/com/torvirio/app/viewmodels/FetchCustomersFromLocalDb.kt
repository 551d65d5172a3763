package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.model.AddressArrItem
import com.torvirio.app.data.model.DataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any exception from the lookup or the mapping goes to the failure handler instead of propagating.
 * Each DataItem gets one address entry built from the single address field.
 */
internal suspend fun MenuViewModel.fetchCustomersFromLocalDb(search: String) {
        try {
            // An empty search loads every customer; otherwise customers are matched by mobile
            // number.
            val localCustomers = if (search.isEmpty()) CustomerDao.getAll()
                                else CustomerDao.searchByMobile(search)
            // Convert local customers to DataItem format
            val dataItems = localCustomers.map { customer ->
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
            // State is updated only on Main.
            withContext(Dispatchers.Main) {
                fetchCustomersFromLocalDbSuccess(dataItems)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                fetchCustomersFromLocalDbFailure(e)
            }
        }
    }
