/*
 * Describes one table offered for assignment, mapping snake_case JSON keys to camelCase
 * properties.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Only tableId is numeric; capacity and isChargable come as strings and must be parsed or compared
 * as text.
 */
@StabilityInferred(parameters = 1)
data class AssignTableItem(
    @SerializedName("table_id") val tableId: Int? = null,
    @SerializedName("table_name") val tableName: String? = null,
    @SerializedName("capacity") val capacity: String? = null,
    @SerializedName("is_chargable") val isChargable: String? = null
)
