/*
 * Holds the "table_list" array nested inside the data object of the table list reply.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@StabilityInferred(parameters = 0)
data class AssignTableListData(
    @SerializedName("table_list") val tableList: List<AssignTableItem?>? = null
)
