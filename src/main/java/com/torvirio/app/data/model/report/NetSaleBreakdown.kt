/*
 * Holds one labelled amount of a net sale breakdown, with the amount defaulting to "0".
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class NetSaleBreakdown(

    @SerializedName("label")
    val label: String = "",

    @SerializedName("amount")
    val amount: String = "0",
)
