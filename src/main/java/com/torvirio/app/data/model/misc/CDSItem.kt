/*
 * Describes one CDS entry read from JSON, with property names matching the snake_case keys
 * exactly.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * is_active is a string rather than a Boolean, so callers test its text.
 */
@StabilityInferred(parameters = 1)
data class CDSItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("cds_name") val cds_name: String? = null,
    @SerializedName("ip_address") val ip_address: String? = null,
    @SerializedName("is_active") val is_active: String? = null
)
