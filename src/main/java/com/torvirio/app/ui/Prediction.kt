/*
 * Gson-mapped prediction that pairs a description text with its place_id key.
 */
package com.torvirio.app.ui

import com.google.gson.annotations.SerializedName

data class Prediction(
    @SerializedName("description") val description: String,
    @SerializedName("place_id") val placeId: String
)
