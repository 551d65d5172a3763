/*
 * Carries one payment option parsed by Gson; each field, even the cash-drawer flag and credit, is
 * a nullable String left null if absent.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class PaymentData(
    @SerializedName("payment_type")
    val paymentType: String? = null,
    @SerializedName("payment_id")
    val paymentId: String? = null,
    @SerializedName("payment_name")
    val paymentName: String? = null,
    @SerializedName("is_cash_drawer")
    val isCashDrawer: String? = null,
    @SerializedName("remaining_credit")
    val remainingCredit: String? = null
)
