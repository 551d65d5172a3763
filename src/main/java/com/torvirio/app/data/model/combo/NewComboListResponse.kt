/*
 * Gson maps a combo list response into a code, a message, the item list and a total count read
 * from the capitalised "Total" key.
 */
package com.torvirio.app.data.model.combo

import com.google.gson.annotations.SerializedName

data class NewComboListResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("data")
    val data: List<ComboDataItem>? = null,

    @SerializedName("Total")
    val total: Int? = null,

    @SerializedName("message")
    val message: String? = null
)
