/*
 * Carries order data through Gson: the four read-only fields map to snake_case JSON keys, while
 * the mutable fields have no annotation and so use their own property names.
 */
package com.torvirio.app.data.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so any field can be left unset.
 */
data class PlaceOrderModel(
    @SerializedName("order_id")
    val orderId: String?= null,
    @SerializedName("temp_order_id")
    val tempOrderId: String?= null,
    @SerializedName("code")
    val code: Int?= null,
    @SerializedName("message")
    val message: String?= null,
    var orderType: String? = null,
    var deliverCost: String? = null,
    var customerId: String? = null,
    var customName: String? = null,
    var promoCode: String? = null,
    var customerMobile: String? = null,
    var deviceType: String? = null,
    var tableNumber: String? = null,
)
