/*
 * Holds the user and restaurant details from a login response as Gson maps them from JSON, reading
 * each property from the key named in its SerializedName annotation.
 */
package com.torvirio.app.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin adds a no-argument constructor and
 * any key the JSON omits leaves its property null. Keys such as refral_code and RestaurantMsg must
 * keep their exact JSON spelling. Only user_id is numeric; the rest are read as strings.
 */
data class Data(
    @SerializedName("user_id")
    val user_id: Int? = null,
    @SerializedName("user_type")
    val user_type: String? = null,
    @SerializedName("full_name")
    val full_name: String? = null,
    @SerializedName("role_id")
    val role_id: String? = null,
    @SerializedName("restaurant_id")
    val restaurant_id: String? = null,
    @SerializedName("branch_id")
    val branch_id: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("country_code")
    val country_code: String? = null,
    @SerializedName("contact_number")
    val contact_number: String? = null,
    @SerializedName("country_code_name")
    val country_code_name: String? = null,
    @SerializedName("is_notification")
    val is_notification: String? = null,
    @SerializedName("created_date")
    val created_date: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("restaurant_image")
    val restaurant_image: String? = null,
    @SerializedName("restaurant_name")
    val restaurant_name: String? = null,
    @SerializedName("gst_no")    val gst_no      :String?=null,
    @SerializedName("RestaurantMsg")    val RestaurantMsg      :String?=null,
    @SerializedName("user_device_id")    val user_device_id      :String?=null,
    @SerializedName("fcm_token")    val fcm_token      :String?=null,
    @SerializedName("token")    val token      :String?=null,
    @SerializedName("refral_code")    val refral_code      :String?=null
)
