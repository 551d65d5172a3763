/*
 * Holds one combo level parsed by Gson, tied to its combo by combo_id.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null when its JSON key is missing.
 */
data class ComboLevelItem(@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("level_name")
	val level_name: String? = null,

	@field:SerializedName("level_order")
	val level_order: String? = null,

	@field:SerializedName("combo_id")
	val combo_id: String? = null
)
