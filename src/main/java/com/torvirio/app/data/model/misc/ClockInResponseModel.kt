package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of clockin; currency is stored in prefs on code 200.
 */
data class ClockInResponseModel(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("currency") val currency: String? = null
)
