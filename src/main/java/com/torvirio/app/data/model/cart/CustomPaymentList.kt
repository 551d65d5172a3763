/*
 * One custom payment method parsed by Gson, with a numeric id, a name, a type and a cash-drawer
 * flag kept as text.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

data class CustomPaymentList(
    @SerializedName("payment_id") val paymentID: Long? = null,
    @SerializedName("payment_name") val paymentName: String? = null,
    @SerializedName("payment_type") val paymentType: String? = null,
    @SerializedName("is_cash_drawer") val isCashDrawer: String? = null
    )
