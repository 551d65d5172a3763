/*
 * Function object run with an Exposed Transaction that copies each customer in the response into a
 * CustomerDataItem and saves them all through CustomerDao.insertAll. The Transaction argument
 * itself is not used.
 */
package com.torvirio.app.data.sync

import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.model.misc.CustomerDataItem
import com.torvirio.app.data.model.misc.CustomerDbResponse
import org.jetbrains.exposed.sql.Transaction

internal class SaveCustomersTransaction(
    private val data: CustomerDbResponse
) : (Transaction) -> Unit {
    override fun invoke(p1: Transaction) {
        // A null or empty list inserts nothing. A missing id becomes an empty string; every other
        // field is passed through as it is.
        data.data?.takeIf { it.isNotEmpty() }?.let { list ->
            CustomerDao.insertAll(list.map { c ->
                CustomerDataItem(c.id.orEmpty(), c.index, c.fullname, c.mobile_number,
                    c.email_address, c.country_code, c.address, c.credit_limit,
                    c.remaining_credit_amount, c.note, c.total_reward_point,
                    c.total_redeem, c.is_active, card_uid = c.card_uid)
            })
        }
    }
}
