/*
 * Models one ordered line in a print API response as Gson reads it from JSON, carrying the kitchen
 * fields it shares with its nested ExtratoppingItem list.
 */
package com.torvirio.app.data.model.printapiresponse

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null; ids and quantity stay strings, and the property menuIdd reads the
 * menu_id key.
 */
data class OrderDetailsStrItemItem(
    @SerializedName("size_name")
    val sizeName: String? = null,
    @SerializedName("seat")
    val seat: String? = null,
    @SerializedName("item_note")
    val itemNote: String? = null,
    @SerializedName("global_notes")
    val globalNotes: String? = null,
    @SerializedName("menu_name")
    val menuName: String? = null,
    @SerializedName("menu_id")
    val menuIdd: String? = null,
    @SerializedName("kitchen_name")
    val kitchenName: String? = null,
    @SerializedName("Quantity")
    val quantity: String? = null,
    @SerializedName("kitchen_id")
    val kitchenId: String? = null,
    @SerializedName("kitchen_ip_address")
    val kitchenIpAddress: String? = null,
    @SerializedName("extra_instruction")
    val extra_instruction: String? = null,
    @SerializedName("extratopping")
    val extratopping: List<ExtratoppingItem>? = null,
)
