/*
 * Holds thirteen optional text values that Gson fills from JSON. Each property is bound to its
 * JSON key by @SerializedName, so Kotlin names and wire names can differ.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin also generates a no-argument constructor that Gson
 * can use, and any key missing from the JSON leaves its property null.
 */
data class DataStr(
    @SerializedName("paymentAmountStr") val paymentAmountStr: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("orderDetailsStr") val orderDetailsStr: String? = null,
    @SerializedName("restaurantMsgAndHostStr") val restaurantMsgAndHostStr: String? = null,
    @SerializedName("jurisdictionStr") val jurisdictionStr: String? = null,
    @SerializedName("dashString") val dashString: String? = null,
    @SerializedName("refundSummary") val refundSummary: String? = null,
    @SerializedName("taxDetailsStr") val taxDetailsStr: String? = null,
    @SerializedName("branchDetailsStr") val branchDetailsStr: String? = null,
    @SerializedName("customerDetails") val customerDetails: String? = null,
    @SerializedName("customerAndOtherDetailsStr") val customerAndOtherDetailsStr: String? = null,
    @SerializedName("paymentSummary") val paymentSummary: String? = null,
    @SerializedName("tenderDetailsStr") val tenderDetailsStr: String? = null
)
