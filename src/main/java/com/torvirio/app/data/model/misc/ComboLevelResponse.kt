/*
 * Wraps a status code, message and list of combo levels parsed by Gson.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * All three fields may be null, including data.
 */
data class ComboLevelResponse(@field:SerializedName("code")
								  val code: Int?=null,
								  @field:SerializedName("data")
								  val data: List<ComboLevelItem>? = null,
								  @field:SerializedName("message")
								  val message: String? = null)
