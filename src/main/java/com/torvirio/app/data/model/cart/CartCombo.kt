/*
 * Describes one combo line in a cart as Gson reads it from JSON. Every field is nullable and
 * defaults to null, so a missing key leaves a gap instead of failing.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

/**
 * Chargeable items and regular combo items share the CartComboItem type, while quantity and price
 * stay as strings.
 */
data class CartCombo(
    @SerializedName("cart_id") val cartId: String? = null,
    @SerializedName("combo_name") val comboName: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("is_customizable") val is_customizable: String? = null,
    @SerializedName("global_notes") val globalNotes: String? = null,
    @SerializedName("combo_price") val comboPrice: String? = null,
    @SerializedName("qty") val qty: String? = null,
    @SerializedName("chargable_item") val chargableItem: List<CartComboItem>? = null,
    @SerializedName("combo_id") val comboId: Int? = null,
    @SerializedName("combo_item") val comboItem: List<CartComboItem>? = null,
    @SerializedName("payment_order") val paymentOrder: String? = null,
)
