/*
 * Gson reads one print response into this class: a nested PrintDataStr text block plus flat string
 * fields.
 */
package com.torvirio.app.data.model.printapiresponse

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so keys missing from the JSON stay null; port is
 * read as a String, not a number.
 */
data class PrintData(

	@field:SerializedName("branchImage")
	val branchImage: String? = null,

	@field:SerializedName("dataStr")
	val dataStr: PrintDataStr? = null,

	@field:SerializedName("qrdata")
	val qrdata: String? = null,

	@field:SerializedName("port")
	val port: String? = null,

	@field:SerializedName("orderId")
	val orderId: String? = null,

	@field:SerializedName("ipAddress")
	val ipAddress: String? = null,

	@field:SerializedName("qrImage")
	val qrImage: String? = null
)
