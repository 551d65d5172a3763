/*
 * Gson model of a reply with an integer code, a message, and lat and long kept as strings that
 * need parsing before numeric use.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class DriveCurrentLocationResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("lat") val lat: String? = null,
    @SerializedName("long") val long: String? = null
)
