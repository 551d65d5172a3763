/*
 * Groups an order-value table into column headers, its OrderValueRow entries and an optional grand
 * total, with the lists empty when unset.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class OrderValueTable(
    @SerializedName("headers") val headers: List<String> = emptyList(),
    @SerializedName("rows") val rows: List<OrderValueRow> = emptyList(),
    @SerializedName("grand_total") val grandTotal: GrandTotal? = null,
)
