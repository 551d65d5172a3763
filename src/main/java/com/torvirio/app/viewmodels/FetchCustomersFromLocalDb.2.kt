package com.torvirio.app.viewmodels

import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.model.AddressArrItem
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.misc.CustomerDataItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchCustomersFromLocalDb(search: String, viewModel: PaymentViewModel) {
    try {
        // An empty search lists every customer. Any other text is matched against the mobile
        // number only.
        val customers = if (search.isEmpty()) CustomerDao.getAll()
        else CustomerDao.searchByMobile(search)

        // Each customer gets an addressArr with exactly one entry, built from its single address
        // field.
        val mapped = customers.map { c ->
            DataItem(
                id = c.id,
                fullname = c.fullname,
                email_address = c.email_address,
                country_code = c.country_code,
                mobile_number = c.mobile_number,
                credit_limit = c.credit_limit,
                remaining_credit_amount = c.remaining_credit_amount,
                note = c.note,
                address = c.address,
                total_reward_point = c.total_reward_point,
                total_redeem = c.total_redeem,
                addressArr = arrayListOf(AddressArrItem(c.address))
            )
        }
        // Results and errors are both delivered on the Main dispatcher.
        withContext(Dispatchers.Main) { fetchCustomersOnMain(viewModel, mapped) }
    } catch (e: Exception) {
        // Any exception from the DAO or the mapping is reported here and does not propagate.
        withContext(Dispatchers.Main) { fetchCustomersOnError(viewModel, e) }
    }
}
