/*
 * Holds one order's details as Gson reads them from JSON, with @SerializedName binding each
 * property to its snake_case key so the Kotlin names can differ from the JSON names. Every field
 * is a nullable String, amounts and dates included, so callers must parse numbers and times
 * themselves and handle null.
 */
package com.torvirio.app.data.model.order

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its field null. Only
 * customerName is a var and can be reassigned after parsing. Data class equality compares all
 * twenty-one fields.
 */
data class OrderDetailModel(
    @SerializedName("pickuptime")
    val pickuptime: String? = null,

    @SerializedName("refund_type")
    val refundType: String? = null,

    @SerializedName("refund_date")
    val refundDate: String? = null,

    @SerializedName("customer_name")
    var customerName: String? = null,

    @SerializedName("staff_name")
    val staffName: String? = null,

    @SerializedName("tax_amount")
    val taxAmount: String? = null,

    @SerializedName("notes")
    val notes: String? = null,

    @SerializedName("order_id")
    val orderId: String? = null,

    @SerializedName("order_number")
    val orderNumber: String? = null,

    @SerializedName("order_type")
    val orderType: String? = null,

    @SerializedName("total_amount")
    val totalAmount: String? = null,

    @SerializedName("sub_total")
    val subTotal: String? = null,

    @SerializedName("discount_amount")
    val discountAmount: String? = null,

    @SerializedName("delivery_charge")
    val deliveryCharge: String? = null,

    @SerializedName("tip_amount")
    val tipAmount: String? = null,

    @SerializedName("payment_method")
    val paymentMethod: String? = null,

    @SerializedName("order_status")
    val orderStatus: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("table_name")
    val tableName: String? = null,

    @SerializedName("promo_code")
    val promoCode: String? = null,

    @SerializedName("promo_amount")
    val promoAmount: String? = null
)
