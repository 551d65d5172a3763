/*
 * Gson model of one order type: id, name and active flag, all kept as nullable strings.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class OrderTypeItem(
	@SerializedName("id")val id:String? = null,
	@SerializedName("order_type_name")val order_type_name:String? = null,
	@SerializedName("is_active")val is_active:String? = null
)
