/*
 * Holds one JSON object parsed by Gson, mapping each @SerializedName key onto a nullable string or
 * a nested DataStr.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so any key absent from the JSON stays null.
 */
data class Data(

    @field:SerializedName("branchImage")
    val branchImage: String? = null,

    @field:SerializedName("dataStr")
    val dataStr: DataStr? = null,

    @field:SerializedName("qrdata")
    val qrdata: String? = null,

    @field:SerializedName("port")
    val port: String? = null,

    @field:SerializedName("orderId")
    val orderId: String? = null,

    @field:SerializedName("ipAddress")
    val ipAddress: String? = null,

    @field:SerializedName("qrImage")
    val qrImage: String? = null

)
