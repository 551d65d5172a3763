package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of till_close.
 */
data class TillCloseResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
)
