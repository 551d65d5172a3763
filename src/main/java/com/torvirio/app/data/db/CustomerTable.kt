/*
 * Defines the Exposed schema for the Customer table, keyed by a varchar id. Every other column is
 * nullable, so a row can be inserted with the id alone.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.Table

object CustomerTable : Table("Customer") {

    val id = varchar("id", 50)

    /**
     * The Kotlin property is index, but the SQL column is idx, so raw SQL must use idx.
     */
    val index = integer("idx").nullable()
    val fullname = varchar("fullname", 255).nullable()
    val country_code = varchar("country_code", 20).nullable()
    val mobile_number = varchar("mobile_number", 30).nullable()
     val email_address = varchar("email_address", 255).nullable()
    /**
     * Credit, reward and coordinate values are stored as varchar text, so any arithmetic on them
     * needs a conversion first.
     */
    val credit_limit = varchar("credit_limit", 50).nullable()
    val remaining_credit_amount = varchar("remaining_credit_amount", 50).nullable()
    val note = text("note").nullable()
    val total_reward_point = varchar("total_reward_point", 50).nullable()
    val total_redeem = varchar("total_redeem", 50).nullable()
    val address_id = varchar("address_id", 50).nullable()
    val address = text("address").nullable()
    val lat = varchar("lat", 50).nullable()
    val longitude = varchar("longitude", 50).nullable()
    val address_type = varchar("address_type", 50).nullable()
    val is_active = varchar("is_active", 5).nullable()
    val card_uid = varchar("card_uid", 100).nullable()

    override val primaryKey = PrimaryKey(id)
}
