/*
 * Holds a transaction token and amount, both nullable Strings from JSON.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PaytmData(
    @SerializedName("txn_token")
    val txn_token: String? = null,
    @SerializedName("amount")
    val amount: String? = null
)
