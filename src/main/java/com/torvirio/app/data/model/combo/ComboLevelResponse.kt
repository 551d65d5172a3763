/*
 * Wraps a combo level reply that Gson fills: a nullable status code, a ComboMenuDataItem list and
 * a message.
 */
package com.torvirio.app.data.model.combo

import com.google.gson.annotations.SerializedName

data class ComboLevelResponse(

    @field:SerializedName("code")
    val code: Int? = null,

    @field:SerializedName("data")
    val data: List<ComboMenuDataItem>? = null,

    @field:SerializedName("message")
    val message: String? = null
)
