/*
 * Holds one floor's id, name and tables; tableList is null when the tables key is absent.
 */
package com.torvirio.app.data.model.table

import com.google.gson.annotations.SerializedName

data class FloorFlow(
    @SerializedName("floor_id") val floorId: Int = 0,
    @SerializedName("floor_name") val floorName: String = "",
    @SerializedName("tables") val tableList: List<TableItem>? = null
)
