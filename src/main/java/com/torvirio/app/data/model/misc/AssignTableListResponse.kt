/*
 * Top level of the table list reply: status code, message and a nested data object carrying the
 * tables.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Reaching the tables takes data?.tableList, with null possible at each step.
 */
@StabilityInferred(parameters = 0)
data class AssignTableListResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: AssignTableListData? = null
)
