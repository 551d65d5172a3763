/*
 * Gson-mapped response that carries a status string and a list of predictions.
 */
package com.torvirio.app.ui

import com.google.gson.annotations.SerializedName

data class PlacesResponse(
    @SerializedName("predictions") val predictions: List<Prediction> = emptyList(),
    @SerializedName("status") val status: String
)
