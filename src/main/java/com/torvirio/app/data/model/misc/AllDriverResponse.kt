/*
 * Wraps a driver list reply as code, message and data, each null when absent from the JSON.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * The list and each of its entries may be null, so callers check both.
 */
@StabilityInferred(parameters = 0)
data class AllDriverResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: List<DriverItem?>? = null,
    @SerializedName("message") val message: String? = null
)
