/*
 * Maps a cart payment response from JSON through Gson's @SerializedName keys, some of which differ
 * from the property names: "otp_verify" fills nfcOtp, and "nfc" and "rfid" fill isNfc and isRfid.
 * Every property is nullable with a null default, so a key missing from the JSON leaves its
 * property null.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName

class NewCustomPaymentResponse (
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("loyality")
    val loyality: String? = null,
    @SerializedName("gift_card")
    val giftCard: String? = null,
    @SerializedName("online_order")
    val onlineOrder: String? = null,
    @SerializedName("razorpay")
    val razorpay: String? = null,
    @SerializedName("pinelabs")
    val pinelabs: String? = null,
    @SerializedName("paytm")
    val paytm: String? = null,
    @SerializedName("manual")
    val manual: String? = null,
    @SerializedName("payment_details")
    val paymentDetails: List<PaymentDetails>? = null,
    @SerializedName("pos_paytm_details")
    val posPaytmDetails: List<PosPaytmDetail>? = null,
    @SerializedName("custom_payment_list")
    val customPaymentList: List<CustomPaymentList>? = null,
    @SerializedName("nfc")
    val isNfc: String? = null,
    @SerializedName("rfid")
    val isRfid: String? = null,
    @SerializedName("otp_verify")
    val nfcOtp: String? = null,
) {
    /**
     * Only a code of exactly 200 gives "Y"; any other code, or a null code, gives "N".
     */
    fun success(): String = if (code == 200) "Y" else "N"
}
