/*
 * Gson maps a response into a numeric code, a message and a list of combo menu items.
 */
package com.torvirio.app.data.model.combo

import com.google.gson.annotations.SerializedName

data class ComboMenuListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<ComboMenuDataItem>? = null,
    @SerializedName("message") val message: String? = null
)
