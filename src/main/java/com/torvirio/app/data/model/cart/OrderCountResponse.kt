/*
 * Carries an order-count reply whose "temp_order_id" key fills order_number; success() returns "Y"
 * only for code 200.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

data class OrderCountResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("temp_order_id")
    val order_number: String? = null
) {
    fun success(): String = if (code == 200) "Y" else "N"
}
