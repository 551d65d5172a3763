/*
 * One floor read by Gson, with its id, floor name and tables; the list and each entry in it may be
 * null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class TableFloorItem(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("floor_name")
    val floor_name: String? = null,

    @SerializedName("tables")
    val tables: List<TableNumberItem?>? = null,
)
