/*
 * Holds the server's reply to a request for a placed order's details, deserialized by Gson from
 * JSON whose keys match each property's SerializedName annotation. It pairs a status code and
 * message with the order's line items, money totals, customer, branch and payment details. Every
 * property is nullable and defaults to null, so a key the reply omits is left as null and each
 * reader must handle that case.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * which lets Gson build an instance and apply the null defaults before filling in the keys present
 * in the JSON. All money fields arrive as strings, so a caller must parse them before doing
 * arithmetic, and a missing or non-numeric value has to be handled at that point.
 */
data class ViewPlacedOrderResponse(
    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("data")
    val data: List<PlacedOrderItem>? = null,

    @SerializedName("order_total")
    val order_total: String? = null,

    @SerializedName("tax_amount")
    val tax_amount: String? = null,

    @SerializedName("sub_total")
    val sub_total: String? = null,

    @SerializedName("tip_amount")
    val tip_amount: String? = null,

    @SerializedName("discount_amount")
    val discount_amount: String? = null,

    @SerializedName("paid_amount")
    val paid_amount: String? = null,

    @SerializedName("unpaid_amount")
    val unpaid_amount: String? = null,

    @SerializedName("total_advance")
    val total_advance: String? = null,

    @SerializedName("transaction_id")
    val transaction_id: String? = null,

    @SerializedName("table_number")
    val table_number: String? = null,

    @SerializedName("customer_name")
    val customer_name: String? = null,

    @SerializedName("customer_mobile")
    val customer_mobile: String? = null,

    @SerializedName("customer_address")
    val customer_address: String? = null,

    @SerializedName("order_status")
    val order_status: String? = null,

    @SerializedName("order_id")
    val order_id: String? = null,

    @SerializedName("temp_order_id")
    val temp_order_id: String? = null,

    @SerializedName("order_type")
    val order_type: String? = null,

    @SerializedName("customer_id")
    val customer_id: String? = null,

    @SerializedName("customer_email")
    val customer_email: String? = null,

    @SerializedName("branch_name")
    val branch_name: String? = null,

    @SerializedName("branch_address")
    val branch_address: String? = null,

    @SerializedName("order_date")
    val order_date: String? = null,

    @SerializedName("payment_method")
    val payment_method: String? = null,

    @SerializedName("delivery_charge")
    val delivery_charge: String? = null,

    @SerializedName("change_due")
    val change_due: String? = null,

    @SerializedName("promo_code")
    val promo_code: String? = null
)
