/*
 * Holds the server's login reply after Gson reads it from JSON, with each key bound to a property
 * by its SerializedName, so "erp_user" lands in terpUser. Feature switches such as delivery or
 * loyality arrive as strings, not booleans, and code is the only number.
 */
package com.torvirio.app.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key absent from the reply stays null and each value must
 * be null-checked.
 */
data class LoginResponseModel(
    @SerializedName("delivery")
    val delivery: String? = null,
    @SerializedName("take_out")
    val takeOut: String? = null,
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("flag")
    val flag: String? = null,
    @SerializedName("data")
    val data: Data? = null,
    @SerializedName("gift_card")
    val giftCard: String? = null,
    @SerializedName("togo_tostay")
    val togoTostay: String? = null,
    @SerializedName("table_reservation")
    val tableReservation: String? = null,
    @SerializedName("loyality")
    val loyality: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("is_veg")
    val is_veg_TV: String? = null,
    @SerializedName("is_nonveg")
    val is_nonveg_TV: String? = null,
    @SerializedName("is_jain")
    val is_jain_option: String? = null,
    @SerializedName("online_order")
    val onlineOrder: String? = null,
    @SerializedName("back_office_url")
    val backOfficeUrl: String? = null,
    @SerializedName("truffle_erp_url")
    val truffleErpUrl: String? = null,
    @SerializedName("erp_user")
    val terpUser: String? = null

)
