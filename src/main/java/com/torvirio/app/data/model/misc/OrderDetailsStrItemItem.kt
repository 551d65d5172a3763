/*
 * Gson-mapped order line item carrying menu, kitchen, seat and note text, plus a nested list of
 * extra toppings for that item.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent JSON keys stay null; quantity arrives as
 * text under the capitalized key "Quantity".
 */
data class OrderDetailsStrItemItem(
	@SerializedName("size_name") val sizeName:String? = null,
	@SerializedName("seat") val seat:String? = null,
	@SerializedName("item_note") val itemNote:String? = null,
	@SerializedName("global_notes") val globalNotes:String? = null,
	@SerializedName("menu_name") val menuName:String? = null,
	@SerializedName("menu_id") val menuIdd:String? = null,
	@SerializedName("kitchen_name") val kitchenName:String? = null,
	@SerializedName("Quantity") val quantity:String? = null,
	@SerializedName("kitchen_id") val kitchenId:String? = null,
	@SerializedName("kitchen_ip_address") val kitchenIpAddress:String? = null,
	@SerializedName("extra_instruction") val extra_instruction:String? = null,
	@SerializedName("extratopping") val extratopping:List<ExtratoppingItem>? = null
)
