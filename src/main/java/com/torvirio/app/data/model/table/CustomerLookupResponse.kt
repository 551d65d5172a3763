/*
 * Gson fills this from a customer lookup reply; missing keys keep defaults, so customerName can be
 * null.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class CustomerLookupResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("customer_name") val customerName: String? = null
)
