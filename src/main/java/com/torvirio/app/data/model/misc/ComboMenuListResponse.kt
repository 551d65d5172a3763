/*
 * Wraps a JSON response: a numeric code, a message, and a possibly null list of menu entries.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class ComboMenuListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<ComboMenuDataItem>? = null,
    @SerializedName("message") val message: String? = null
)
