/*
 * Holds one customer record. The id is the only non-null field, and amounts such as credit_limit
 * and total_redeem are kept as strings.
 */
package com.torvirio.app.data.db

data class CustomerEntity(
    val id: String,

    val fullname: String?,

    val country_code: String?,

    val mobile_number: String?,

    val email_address: String?,

    val credit_limit: String?,

    val remaining_credit_amount: String?,

    val note: String?,

    val total_reward_point: String?,

    val total_redeem: String?,

    val address_id: String?,

    val address: String?,

    val is_active: String?,

    val card_uid: String?
)
