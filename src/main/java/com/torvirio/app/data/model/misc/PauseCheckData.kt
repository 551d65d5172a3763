/*
 * Holds a pause-status record that Gson fills from the JSON keys pause_time, id, is_pause and
 * release_time.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PauseCheckData(
    @SerializedName("pause_time")
    val pauseTime: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("is_pause")
    val isPause: String? = null,
    @SerializedName("release_time")
    val releaseTime: String? = null
)
