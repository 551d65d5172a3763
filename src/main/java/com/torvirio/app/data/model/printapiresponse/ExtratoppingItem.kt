/*
 * Models one extra topping of an ordered item in a print API response, read from JSON by Gson.
 */
package com.torvirio.app.data.model.printapiresponse

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable strings defaulting to null, so missing keys stay null.
 */
data class ExtratoppingItem(
    @SerializedName("side")
    val side: String? = null,
    @SerializedName("global_notes")
    val globalNotes: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("kitchen_name")
    val kitchenName: String? = null,
    @SerializedName("kitchen_id")
    val kitchenId: String? = null,
    @SerializedName("kitchen_ip_address")
    val kitchenIpAddress: String? = null,
    @SerializedName("Quantity")
    val quantity: String? = null
)
