/*
 * Gson model holding a table booking's numeric status code and message.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class TableBookResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = ""
)
