/*
 * Holds one break record read from JSON, with break_in and break_out kept as raw strings.
 */
package com.torvirio.app.data.model.misc

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * clockId is a string while id is an Int, so the two identifiers differ in type.
 */
@StabilityInferred(parameters = 1)
data class BreakTimeItem(
    @SerializedName("clock_id") val clockId: String? = null,
    @SerializedName("break_in") val breakIn: String? = null,
    @SerializedName("break_out") val breakOut: String? = null,
    @SerializedName("id") val id: Int? = null
)
