package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Payment method breakdown.
 */
data class GrandPaymentSummary(

    @SerializedName("net_sale_total")
    val netSaleTotal: String = "0",

    @SerializedName("breakup")
    val breakup: List<PaymentBreakup> = emptyList(),
)
