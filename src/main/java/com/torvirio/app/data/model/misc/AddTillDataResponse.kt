package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of add_till_data.
 */
data class AddTillDataResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
)
