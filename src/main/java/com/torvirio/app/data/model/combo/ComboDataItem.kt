/*
 * Describes one combo offer that Gson parses from JSON: its name, image, quantity, level, price
 * and id.
 */
package com.torvirio.app.data.model.combo

import com.google.gson.annotations.SerializedName

data class ComboDataItem(

    @field:SerializedName("combo_image")
    val comboImage: String? = null,

    @field:SerializedName("combo_name")
    val comboName: String? = null,

    @field:SerializedName("quantity")
    val quantity: String? = null,

    @field:SerializedName("level")
    val level: String? = null,

    @field:SerializedName("combo_price")
    val comboPrice: Double? = null,

    @field:SerializedName("combo_id")
    val comboId: Int? = null,

    @field:SerializedName("allowChargeableItem")
    val allowChargeableItem: String? = null
)
