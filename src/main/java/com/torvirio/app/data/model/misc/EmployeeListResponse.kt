package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Reply of pos_employee_list. Unlike most replies it carries status/msg, not code/message.
 */
data class EmployeeListResponse(
    @SerializedName("status") val status: Boolean? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("data") val data: List<EmployeeItem>? = null
)
