/*
 * Holds one address entry read from JSON by Gson; each field is null when its key is missing.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Latitude and the "long" key both arrive as strings and need parsing before numeric use.
 */
@StabilityInferred(parameters = 1)
data class AddressArrItem(
    @SerializedName("address") val address: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("lat") val lat: String? = null,
    @SerializedName("long") val jsonMemberLong: String? = null
)
