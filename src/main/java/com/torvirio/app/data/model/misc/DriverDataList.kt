/*
 * Gson model of one driver entry whose JSON keys "Driver_id" and "Name" are capitalised, unlike
 * the Kotlin properties.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class DriverDataList(
    @SerializedName("Driver_id") val driverId: Int? = null,
    @SerializedName("Name") val name: String? = null,
    @SerializedName("mobile") val mobile: String? = null
)
