/*
 * Wraps the finish-order reply's code and message.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

data class CartFinishOrderResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null
) {
    /**
     * Only code 200 yields "Y"; null or any other code yields "N".
     */
    fun success(): String = if (code == 200) "Y" else "N"
}
