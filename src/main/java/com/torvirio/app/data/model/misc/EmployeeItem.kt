package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * One employee of pos_employee_list; status is the text "active" for an active employee.
 */
data class EmployeeItem(
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("user_name") val userName: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("position") val position: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("profile_pic") val profilePic: String? = null,
    @SerializedName("login_id") val loginId: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("work_time") val workTime: List<WorkTImeItem>? = null
)
