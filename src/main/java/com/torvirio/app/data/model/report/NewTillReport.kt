/*
 * Holds a till report read from JSON through Gson, with each field bound to its JSON key by
 * SerializedName. The three grand sections have no defaults, while the branch lists, top sellers
 * and totalBranch default to empty or null.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class NewTillReport(
    @SerializedName("grand_summary") val grandSummary: GrandSummary,
    @SerializedName("grand_sales_trend") val grandSalesTrend: GrandSalesTrend,
    @SerializedName("grand_payment_summary") val grandPaymentSummary: GrandPaymentSummary,
    @SerializedName("branchlist") val branchList: List<NewBranchList> = emptyList(),
    @SerializedName("branches") val branches: List<BranchSummary> = emptyList(),
    @SerializedName("top_selling_items") val topSellingItems: List<TopSellingItem> = emptyList(),
    @SerializedName("totalBranch") val totalBranch: BranchSummaryData? = null,
)
