package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of POS_check_pause; data says whether online orders are paused.
 */
data class CheckPauseResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: PauseCheckData? = null
)
