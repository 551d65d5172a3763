package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of the note and modifier-edit endpoints. success() gives "Y" when code is 200.
 */
data class PosItemNoteResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
) {
    fun success(): String = if (code == 200) "Y" else "N"
}
