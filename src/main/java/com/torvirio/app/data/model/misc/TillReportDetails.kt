package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * till_report_details for one till (till_id): its cash movements, oldest first.
 */
data class TillReportDetails(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: List<TillMovement> = emptyList()
)

/** type is "pay_in", "pay_out" or "cash_drop"; amounts arrive as strings. */
data class TillMovement(
    @SerializedName("type") val type: String = "",
    @SerializedName("amount") val amount: String = "0",
    @SerializedName("note") val note: String = "",
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("created_at") val createdAt: String = ""
)
