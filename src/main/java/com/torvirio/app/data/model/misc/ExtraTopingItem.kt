/*
 * Carries one ingredient record decoded by Gson, with each JSON key mapped onto a property through
 * its SerializedName annotation.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Price and quantity stay nullable strings, so callers must null-check and parse them; a missing
 * key leaves its property null.
 */
data class ExtraTopingItem(

    @field:SerializedName("ingredient_id")
    val ingredientId: String? = null,

    @field:SerializedName("ingredient_name")
    val ingredientName: String? = null,

    @field:SerializedName("price")
    val price: String? = null,

    @field:SerializedName("ingredient_quantity")
    val ingredientQuantity: String? = null,

    @field:SerializedName("ingredient_type")
    val ingredientType: String? = null,

    @field:SerializedName("modfier_type")
    val modfierType: String? = null,

    @field:SerializedName("prefix_type")
    val prefixType: String? = null
)
