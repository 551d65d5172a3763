/*
 * Gson fills one combo menu entry from JSON, and every field, including price, quantity and
 * availability, stays a string.
 */
package com.torvirio.app.data.model.combo

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so a key absent from the JSON leaves its field null.
 */
data class ComboMenuDataItem (
    @SerializedName("id") val id: String? = null,
    @SerializedName("menu_name") val menuName: String? = null,
    @SerializedName("menu_price") val menuPrice: String? = null,
    @SerializedName("quantity") val quantity: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("subcategory_id") val subcategoryId: String? = null,
    @SerializedName("serving_size_id") val servingSizeId: String? = null,
    @SerializedName("is_available") val isAvailable: String? = null
)
