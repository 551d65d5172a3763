/*
 * Gson model holding a slot check's numeric status code and message.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class SlotCheckResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = ""
)
