/*
 * Holds a cart view response parsed with Gson: a status code, a mutable list of cart items, and
 * pricing and payment totals kept as strings. Most properties use SerializedName to map JSON keys.
 * additionalData and the three unpaid or reserved amounts have no such annotation.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

/**
 * additionalData, cartTotal, paidAmount and unpaidAmount are var, so they can be changed after
 * parsing. Amounts are strings, so callers must parse them before doing arithmetic.
 */
data class ViewCartItemResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("data") val data: MutableList<CartDataItem>? = null,
    var additionalData: AdditionData? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("item_total") val itemTotal: String? = null,
    @SerializedName("cart_total") var cartTotal: String? = null,
    @SerializedName("sub_total") val subTotal: String? = null,
    @SerializedName("discount_amount") val discountAmount: String? = null,
    @SerializedName("promo_amount") val promoAmount: String? = null,
    @SerializedName("delivery_charge") val deliveryCharge: String? = null,
    @SerializedName("total_due") val totalDue: String? = null,
    @SerializedName("tax_amount") val taxAmount: String? = null,
    @SerializedName("tip_amount") val tipAmount: String? = null,
    @SerializedName("total_due_amount") val totalDueAmount: String? = null,
    @SerializedName("paid_amount") var paidAmount: String? = null,
    @SerializedName("unpaid_amount") var unpaidAmount: String? = null,
    @SerializedName("promo_discount_old") val promo_discount_old: String? = null,
    @SerializedName("tip_old") val tip_old: String? = null,
    @SerializedName("cash_received") val cashReceived: ArrayList<CashReceived>? = null,

    val unpaid_tax_amount: String? = "",
    val unpaid_item_total: String? = "",
    val reserved_table_amount: String? = "",

    //PayManage
    @SerializedName("payment_management_total_amount")
    val payment_management_total_amount: String? = null,

    @SerializedName("payment_management_tax_amount")
    val payment_management_tax_amount: String? = null,

    @SerializedName("payment_management_payment_amount")
    val payment_management_payment_amount: String? = null,

    @SerializedName("payment_management_item_amount")
    val payment_management_item_amount: String? = null,

    ) {
    // Only an exact code of 200 gives "Y". A null code or any other value, such as 201, gives "N".
    fun success(): String = if (code == 200) "Y" else "N"
}
