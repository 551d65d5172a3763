/*
 * Holds one modifier group parsed from JSON by Gson, each property bound to its JSON key.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and Gson then leaves an
 * absent modifire_array as an empty list and other absent keys null.
 */
data class IncludedIngredientItem constructor(
    @SerializedName("modifier_group_id") var modifierGroupId: String? = null,
    @SerializedName("free_modifier") var freeModifier: String? = null,
    @SerializedName("modifier_group_name") var modifierGroupName: String? = null,
    @SerializedName("max_vale") var maxVale: String? = null,
    @SerializedName("modifire_array") val modifireArray: ArrayList<ModifireArrayItem>? = arrayListOf(),
    @SerializedName("type") var type: String? = null
)
