package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

// pos paytm detail model //
data class PosPaytmDetail(
    @SerializedName("paytmMid")
    val paytmMid: String? = null,
    @SerializedName("paytmTid")
    val paytmTid: String? = null,
    @SerializedName("channel_id")
    val channel_id: String? = null
)
