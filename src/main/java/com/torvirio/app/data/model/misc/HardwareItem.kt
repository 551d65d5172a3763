/*
 * Holds one hardware record parsed by Gson. Every field is a nullable string that defaults to
 * null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class HardwareItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("hardware_name") val hardware_name: String? = null,
    @SerializedName("ip_address") val ip_address: String? = null,
    @SerializedName("printer_type") val printer_type: String? = null,
    @SerializedName("target_printer") val target_printer: String? = null,
    @SerializedName("is_active") val is_active: String? = null,

    )
