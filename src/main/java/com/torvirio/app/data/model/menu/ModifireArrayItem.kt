/*
 * Gson model of one modifier choice, with its price, default flag and quantity kept as strings,
 * plus nested tax and size lists.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so it can be changed after parsing; prefix and total_tax_percentage
 * have no SerializedName, so Gson matches them by field name and they start as empty strings.
 */
data class ModifireArrayItem(

	@field:SerializedName("modifire_tax")
	var modifireTax: List<ModifireTaxItem?>? = null,

	@field:SerializedName("modifier_type")
	var modifierType: String? = null,

	@field:SerializedName("modifire_size")
	var modifireSize: List<ModifireSizeItem?>? = null,

	@field:SerializedName("modifier_id")
	var modifierId: String? = null,

	@field:SerializedName("modifier_group_id")
	var modifierGroupId: String? = null,

	@field:SerializedName("id")
	var id: String? = null,

	@field:SerializedName("modifire_price")
	var modifirePrice: String? = null,

	@field:SerializedName("set_default")
	var set_default: String? = null,

	@field:SerializedName("modifire_name")
	var modifireName: String? = null,

	@field:SerializedName("count_qty")
	var count: String? = null,

	var prefix: String = "",

	var total_tax_percentage: String = ""


)
