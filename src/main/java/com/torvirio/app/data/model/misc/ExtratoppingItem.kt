/*
 * Carries one decoded item with its side, notes, name and kitchen details, which Gson fills from
 * the JSON keys named in the annotations.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Gson matches key names case-sensitively, so quantity is read only from "Quantity" with a capital
 * Q.
 */
data class ExtratoppingItem(

    @field:SerializedName("side")
    val side: String? = null,

    @field:SerializedName("global_notes")
    val globalNotes: String? = null,

    @field:SerializedName("name")
    val name: String? = null,

    @field:SerializedName("kitchen_name")
    val kitchenName: String? = null,

    @field:SerializedName("kitchen_id")
    val kitchenId: String? = null,

    @field:SerializedName("kitchen_ip_address")
    val kitchenIpAddress: String? = null,

    @field:SerializedName("Quantity")
    val quantity: String? = null
)
