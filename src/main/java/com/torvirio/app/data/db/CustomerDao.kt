/*
 * Stores, lists, searches and clears customer rows in CustomerTable through Exposed, with each
 * public call running in its own transaction. insertAll writes CustomerDataItem objects column by
 * column. getAll and searchByMobile read rows back through the shared toCustomerEntity mapper.
 * deleteCustomer empties the whole table.
 */
package com.torvirio.app.data.db

import com.torvirio.app.data.model.misc.CustomerDataItem
import org.jetbrains.exposed.sql.Query
import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.SqlExpressionBuilder.like
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.or
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object CustomerDao {

    /**
     * All items share one transaction, so an exception partway through rolls back the upserts
     * already made for earlier items.
     */
    fun insertAll(customers: List<CustomerDataItem>) = transaction {
        customers.forEach { c ->
            CustomerTable.upsert {

                // The id is stored in its string form.
                it[id] = c.id.toString()
                // A null index is stored as 0, so it never comes back as null from getAll.
                it[index] = c.index ?: 0
                it[fullname] = c.fullname
                it[country_code] = c.country_code
                it[mobile_number] = c.mobile_number
                it[email_address] = c.email_address
                it[credit_limit] = c.credit_limit
                it[remaining_credit_amount] = c.remaining_credit_amount
                it[note] = c.note
                it[total_reward_point] = c.total_reward_point
                it[total_redeem] = c.total_redeem
                it[address] = c.address
                it[is_active] = c.is_active
                it[card_uid] = c.card_uid
            }
        }
    }

    fun getAll(): List<CustomerDataItem> = transaction {
        CustomerTable.selectAll()
            .map { it.toCustomerEntity() }
    }

    fun searchByMobile(search: String): List<CustomerDataItem> = transaction {
        // The term is matched anywhere in either the mobile number or the full name, so "55" finds
        // "0155123" and also any name containing "55".
        Query(CustomerTable, where = (CustomerTable.mobile_number like "%$search%") or (CustomerTable.fullname like "%$search%"))
            .map { it.toCustomerEntity() }
    }

    /**
     * Removes every row with no filter.
     */
    fun deleteCustomer()  = transaction {
        CustomerTable.deleteAll()
    }

    /**
     * Builds a CustomerDataItem from one row, field by field, for getAll and searchByMobile.
     */
    private fun ResultRow.toCustomerEntity() = CustomerDataItem(
        id = this[CustomerTable.id],
        index = this[CustomerTable.index],
        fullname = this[CustomerTable.fullname],
        mobile_number = this[CustomerTable.mobile_number],
        email_address = this[CustomerTable.email_address],
        country_code = this[CustomerTable.country_code],
        address = this[CustomerTable.address],
        credit_limit = this[CustomerTable.credit_limit],
        remaining_credit_amount = this[CustomerTable.remaining_credit_amount],
        note = this[CustomerTable.note],
        total_reward_point = this[CustomerTable.total_reward_point],
        total_redeem = this[CustomerTable.total_redeem],
        is_active = this[CustomerTable.is_active],
        card_uid = this[CustomerTable.card_uid]
    )
}
