/*
 * Holds one tax entry that Gson reads from JSON, mapping snake_case keys onto nullable string
 * properties.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * Percentages and amounts stay text, so any arithmetic needs a parse first, and a key missing from
 * the JSON leaves its property null.
 */
data class ModifireTaxItem(
    @SerializedName("tax_type"         ) var taxType         : String? = null,
    @SerializedName("tax_name"         ) var taxName         : String? = null,
    @SerializedName("tax_percentage"   ) var taxPercentage   : String? = null,
    @SerializedName("apply_to"         ) var applyTo         : String? = null,
    @SerializedName("check_amount"     ) var checkAmount     : String? = null,
    @SerializedName("value_amt"        ) var valueAmt        : String? = null,
    @SerializedName("tax_id"           ) var taxId           : String? = null
)
