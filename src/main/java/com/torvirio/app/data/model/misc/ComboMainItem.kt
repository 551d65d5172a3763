/*
 * Describes one combo as Gson reads it from JSON, with each property bound to its key by
 * SerializedName.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable Strings that default to null, so absent keys stay null and callers
 * must parse prices and flags themselves.
 */
data class ComboMainItem(
    @SerializedName("id") val id: String? = null,
    @SerializedName("combo_name") val combo_name: String? = null,
    @SerializedName("combo_price") val combo_price: String? = null,
    @SerializedName("combo_image") val combo_image: String? = null,
    @SerializedName("is_customizable") val is_customizable: String? = null,
    @SerializedName("is_active") val is_active: String? = null,
    @SerializedName("category_id") val category_id: String? = null,
    @SerializedName("is_veg") val is_veg: String? = null,
    @SerializedName("is_nonveg") val is_nonveg: String? = null,
    @SerializedName("is_jain") val is_jain: String? = null
)
