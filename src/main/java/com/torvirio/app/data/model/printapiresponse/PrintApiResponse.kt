/*
 * Wraps a print API reply: a status code, a message and a PrintData payload, all nullable.
 */
package com.torvirio.app.data.model.printapiresponse

import com.google.gson.annotations.SerializedName

data class PrintApiResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("data")
    val data: PrintData? = null,
    @SerializedName("message")
    val message: String? = null
)
