/*
 * Gson envelope for a table list reply: code, message and TableFloorItem entries.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Each field stays null when its key is absent.
 */
data class OfflineTableResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<TableFloorItem>? = null,
    @SerializedName("message") val message: String? = null
)
