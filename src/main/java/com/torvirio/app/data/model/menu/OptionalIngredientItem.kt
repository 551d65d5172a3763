/*
 * Describes one modifier group as Gson reads it from JSON: its id, its name, its bounds and a list
 * of ModifireArrayItem entries.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * modifireArray starts empty when its key is absent, but an explicit JSON null still sets it to
 * null, so readers must handle both; minVale and maxVale are strings that need a parse.
 */
data class OptionalIngredientItem (
    @SerializedName("modifier_group_id"   ) var modifierGroupId   : String?               = null,
    @SerializedName("free_modifier"       ) var freeModifier      : String?               = null,
    @SerializedName("modifier_group_name" ) var modifierGroupName : String?               = null,
    @SerializedName("max_vale"            ) var maxVale           : String?               = null,
    @SerializedName("min_vale"            ) var minVale           : String?               = null,
    @SerializedName("modifire_array"      ) var modifireArray     : ArrayList<ModifireArrayItem>? = arrayListOf(),
    @SerializedName("type"                ) var type              : String?               = null
)
