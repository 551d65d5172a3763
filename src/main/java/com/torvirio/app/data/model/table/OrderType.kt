/*
 * Holds one flag string per order channel, each read from its own JSON key; any key missing from
 * the reply leaves that flag at N.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class OrderType(
    @SerializedName("delivery") val delivery: String = "N",
    @SerializedName("takeaway") val takeaway: String = "N",
    @SerializedName("dine_in_pos") val dineInPos: String = "N",
    @SerializedName("qsr_pos") val qsrPos: String = "N",
    @SerializedName("qsr_pay_later") val qsrPayLater: String = "N",
    @SerializedName("dine_in_pay_later") val dineInPayLater: String = "N"
)
