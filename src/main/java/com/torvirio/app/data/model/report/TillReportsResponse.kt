/*
 * Gson-mapped envelope for till reports; unlike the details response, code and message are
 * nullable and default to null.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class TillReportsResponse(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: NewTillReport? = null
)
