package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

// order model //
data class PlaceOrderModel(
    @SerializedName("order_id")
    val order_id: String? = null,
    @SerializedName("temp_order_id")
    val temp_order_id: String? = null,
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    var order_type: String? = null,
    var deliver_cost: String? = null,
    var customer_id: String? = null,
    var custom_name: String? = null,
    var promo_code: String? = null,
    var customer_mobile: String? = null,
    var device_type: String? = null,
    var table_number: String? = null,
)
