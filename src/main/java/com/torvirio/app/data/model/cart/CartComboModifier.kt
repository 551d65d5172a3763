/*
 * Holds one modifier of a combo cart line as Gson reads it from JSON, with each snake_case key
 * mapped to a property. Every field is a nullable String, including price, quantity and the
 * chargeable flag, so callers convert numbers themselves.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-arg constructor exists: absent keys stay null, except
 * prefixtype, which stays "".
 */
data class CartComboModifier(
    @SerializedName("modifier_group_id")
    val modifierGroupId: String? = null,
    @SerializedName("modifier_is_chargeable")
    val modifierIsChargeable: String? = null,
    @SerializedName("modifier_type")
    val modifierType: String? = null,
    @SerializedName("modifier_id")
    val modifierId: String? = null,
    @SerializedName("combo_cart_modifier_id")
    val comboCartModifierId: String? = null,
    @SerializedName("modifire_price")
    val modifirePrice: String? = null,
    @SerializedName("modifire_side")
    val modifireSide: String? = null,
    @SerializedName("modifire_qty")
    val modifireQty: String? = null,
    @SerializedName("modifire_name")
    val modifireName: String? = null,
    @SerializedName("prefix_type")
    val prefixtype: String? = ""
)
