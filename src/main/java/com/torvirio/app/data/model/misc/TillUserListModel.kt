package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of till_user_list.
 */
data class TillUserListModel(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null
)
