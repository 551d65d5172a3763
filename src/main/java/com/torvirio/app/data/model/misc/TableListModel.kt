package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * With a default here, Gson leaves availableTableList empty when the key is absent.
 */
data class TableListModel(

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("data")
    val data: List<TableNumberItem?>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("available_table_list")
    val availableTableList: ArrayList<String> = ArrayList()
)
