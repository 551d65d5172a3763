package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of till_user_list: the branch's tills, each with the users working on it.
 */
data class TillUserListModel(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<TillUserData> = emptyList()
)

/** One till: status is "active", "hold" or "closed"; till_balance is the opening balance. */
data class TillUserData(
    @SerializedName("till_id") val tillId: String = "",
    @SerializedName("till_name") val tillName: String = "",
    @SerializedName("till_balance") val tillBalance: String = "0",
    @SerializedName("status") val status: String = "",
    @SerializedName("users") val users: List<String> = emptyList()
)
