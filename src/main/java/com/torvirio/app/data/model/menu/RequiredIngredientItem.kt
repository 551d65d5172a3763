/*
 * Mirrors the optional group model field for field with the same JSON keys, so one payload shape
 * can be read into either type.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * The parameter order differs from OptionalIngredientItem, which does not matter to Gson because
 * it matches JSON keys by their SerializedName values; it changes only positional constructor
 * calls and the componentN order.
 */
data class RequiredIngredientItem(
    @SerializedName("modifier_group_id"   ) var modifierGroupId   : String?                      = null,
    @SerializedName("free_modifier"       ) var freeModifier      : String?                      = null,
    @SerializedName("min_vale"            ) var minVale           : String?                      = null,
    @SerializedName("modifier_group_name" ) var modifierGroupName : String?                      = null,
    @SerializedName("max_vale"            ) var maxVale           : String?                      = null,
    @SerializedName("modifire_array"      ) var modifireArray     : ArrayList<ModifireArrayItem>? = arrayListOf(),
    @SerializedName("type"                ) var type              : String?                      = null
)
