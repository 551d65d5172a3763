/*
 * Collects one branch's report section as Gson maps it from JSON: nested lists and objects for
 * orders, payments, platforms and voids, alongside some totals kept as plain strings.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-arg constructor, and JSON keys that are
 * absent leave empty lists, empty strings or null objects.
 */
data class BranchDetail(
    @SerializedName("branch_id") val branchId: String = "",
    @SerializedName("branch_name") val branchName: String = "",
    @SerializedName("order_value_list") val orderValueList: List<BranchPerformance> = emptyList(),
    @SerializedName("active_orders") val activeOrders: List<ActiveOrder> = emptyList(),
    @SerializedName("branch_total") val branchTotal: BranchTotal? = null,
    @SerializedName("net_sale_breakdown") val netSaleBreakdown: List<NetSaleBreakdown> = emptyList(),
    @SerializedName("branch_net_sale") val branchNetSale: String = "",
    @SerializedName("payment_types") val paymentTypes: List<PaymentType> = emptyList(),
    @SerializedName("branch_totals") val branchTotals: String = "",
    @SerializedName("order_value_table") val orderValueTable: OrderValueTable? = null,
    @SerializedName("orders") val orders: List<OrderRow> = emptyList(),
    @SerializedName("void_summary") val voidSummary: VoidSummary? = null,
    @SerializedName("platforms") val platforms: List<Platform> = emptyList(),
    @SerializedName("summary") val summary: PlatformSummary? = null
)
