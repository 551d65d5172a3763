/*
 * Gson model for a reply with PascalCase keys ResponseCode, ResponseMessage, MerchantID and
 * TransactionID, each a nullable String defaulting to null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PinelabeModel(
    @SerializedName("ResponseCode")
    val ResponseCode:String?=  null,
    @SerializedName("ResponseMessage")
    val ResponseMessage: String? = null,
    @SerializedName("MerchantID")
    val MerchantID: String? = null,
    @SerializedName("TransactionID")
    val TransactionID: String? = null

)
