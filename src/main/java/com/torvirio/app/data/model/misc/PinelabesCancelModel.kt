/*
 * Gson model for a cancel reply carrying only ResponseCode and ResponseMessage, both nullable
 * Strings.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PinelabesCancelModel(
    @SerializedName("ResponseCode")
    val ResponseCode:String?=  null,
    @SerializedName("ResponseMessage")
    val ResponseMessage: String? = null
)
