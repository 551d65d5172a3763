/*
 * Gson reply with a status code, a message and a list of floors, each floor carrying its own
 * tables; every field is nullable.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class TableResponse(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("data")
    val data: List<TableFloorItem?>? = null,

    @SerializedName("message")
    val message: String? = null
)
