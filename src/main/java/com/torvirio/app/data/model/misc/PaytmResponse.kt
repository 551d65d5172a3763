/*
 * Wraps a reply whose data object Gson parses into PaytmData; absent keys stay null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PaytmResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: PaytmData? = null
)
