/*
 * Holds a combo list reply mapped by Gson; every field defaults to null when its JSON key is
 * absent.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class NewComboListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<ComboMainItem>? = null,
    @SerializedName("message") val message: String? = null
)
