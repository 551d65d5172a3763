/*
 * Carries a customer's credit details, with amounts kept as strings; unannotated properties are
 * matched by their exact names, such as customer_id and countryCode.
 */
package com.torvirio.app.data.model.payment

data class CreditResponse(
    val code: Int,
    val message: String,
    val customer_id: String,
    val customer_available_credit: String,
    val customer_name: String,
    val customer_number: String,
    val credit_limit: String?,
    val countryCode: String?
) {

}
