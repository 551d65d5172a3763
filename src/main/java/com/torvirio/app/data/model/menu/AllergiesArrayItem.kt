/*
 * One allergy entry: Gson maps JSON "id" and "name" onto the first two fields, and the other two
 * hold selection and group.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

data class AllergiesArrayItem(
	@field:SerializedName("id")
	var AllergiesId: String? = null,

	@field:SerializedName("name")
	var AllergiesName: String? = null,

	var isSelect: Boolean = false,
	var group_names: String? = null
)
