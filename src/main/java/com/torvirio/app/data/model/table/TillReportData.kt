/*
 * Holds one till's sales report as parsed by Gson: sales totals, order counts, the cash and card
 * split and the drawer figures, plus lists of payments, order types and top items.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

/**
 * Every figure stays a string that defaults to "0", so callers must parse it before doing
 * arithmetic. Nothing here checks the totals against each other: expected_cash is read as sent,
 * not computed.
 */
data class TillReportData(
    @SerializedName("gross_sale") val grossSale: String = "0",
    @SerializedName("net_sale") val netSale: String = "0",
    @SerializedName("total_orders") val totalOrders: String = "0",
    @SerializedName("void_orders") val voidOrders: String = "0",
    @SerializedName("total_discount") val totalDiscount: String = "0",
    @SerializedName("total_tax") val totalTax: String = "0",
    @SerializedName("total_tip") val totalTip: String = "0",
    @SerializedName("cash_amount") val cashAmount: String = "0",
    @SerializedName("card_amount") val cardAmount: String = "0",
    // The drawer's figures for one till: expected_cash = opening + pay-ins - pay-outs - drops.
    @SerializedName("opening_balance") val openingBalance: String = "0",
    @SerializedName("pay_in") val payIn: String = "0",
    @SerializedName("pay_out") val payOut: String = "0",
    @SerializedName("cash_drop") val cashDrop: String = "0",
    @SerializedName("expected_cash") val expectedCash: String = "0",
    @SerializedName("payment_list") val paymentList: List<ReportPaymentItem> = emptyList(),
    @SerializedName("order_type_list") val orderTypeList: List<ReportOrderTypeItem> = emptyList(),
    @SerializedName("top_items") val topItems: List<ReportTopItem> = emptyList()
)
