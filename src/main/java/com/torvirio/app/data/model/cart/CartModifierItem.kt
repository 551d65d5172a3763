/*
 * Holds one modifier entry attached to a cart item, filled by Gson from the JSON keys named in
 * each SerializedName annotation. It has no logic, and most numeric or flag values, such as
 * quantity, price, tax and is_active, stay as strings.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. When Gson uses
 * it, absent keys keep null, or an empty string for the last four fields, while an explicit JSON
 * null still gives null.
 */
data class CartModifierItem(
    @SerializedName("modifier_name") val modifierName: String? = null,
    @SerializedName("quantity") val quantity: String? = null,
    @SerializedName("is_active") val isActive: String? = null,
    @SerializedName("order_cart_id") val orderCartId: String? = null,
    @SerializedName("modifire_group_id") val modifireGroupId: String? = null,
    @SerializedName("modifier_side") val modifierSide: String? = null,
    @SerializedName("modifire_id") val modifireId: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("order_cart_modifier_id") val orderCartModifierId: String? = null,
    @SerializedName("modifier_type") val modifierType: String? = null,
    @SerializedName("is_chargeable") val isChargeable: String? = null,
    @SerializedName("is_count") val isCount: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("temp_order_id") val tempOrderId: String? = null,
    @SerializedName("id") val id: Int? = null,
    @SerializedName("menu_id") val menuId: String? = null,

    @SerializedName("prefix_type") val prefixType: String? = "",
    @SerializedName("mod_with_tax") val modWithTax: String? = "",
    @SerializedName("tax_amount") val taxAmount: String? = "",
    @SerializedName("mod_qty") val modQty: String? = ""


)
