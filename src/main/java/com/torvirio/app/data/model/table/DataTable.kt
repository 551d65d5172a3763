/*
 * Wraps the floor list that Gson reads from the floors key.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class DataTable(
    @SerializedName("floors") val flourList: List<FloorFlow> = emptyList()
)
