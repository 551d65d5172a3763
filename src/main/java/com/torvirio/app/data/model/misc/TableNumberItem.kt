/*
 * One table read from JSON by Gson, with its number, name, status, active flag, order, customer
 * and seat. Every field is a nullable String, so even is_active arrives as text and stays null
 * when its key is missing.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class TableNumberItem(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("table_number")
    val table_number: String? = null,

    @SerializedName("table_name")
    val table_name: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("is_active")
    val is_active: String? = null,
    @SerializedName("order_id")
    val order_id: String? = null,
    @SerializedName("customer_name")
    val customer_name: String? = null,
    @SerializedName("seat")
    val seat: String? = null
)
