/*
 * Gson fills a sales trend as three lists of strings: labels, gross sale and net sale.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class GrandSalesTrend(
    @SerializedName("labels")
    val labels: List<String> = emptyList(),

    @SerializedName("gross_sale")
    val grossSale: List<String> = emptyList(),

    @SerializedName("net_sale")
    val netSale: List<String> = emptyList(),
)
