/*
 * Gson model of a driver record tied to an order, with mixed-case JSON keys mapped by
 * @SerializedName.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * isActive and orderId are held as strings while driverId is an Int, and each property stays null
 * when its key is absent.
 */
data class DriverItem(
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("DriverId") val driverId: Int? = null,
    @SerializedName("is_active") val isActive: String? = null,
    @SerializedName("mobile") val mobile: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("Name") val name: String? = null
)
