package com.torvirio.app.ui

import com.google.gson.annotations.SerializedName

data class Prediction(
    @SerializedName("description") val description: String,
    @SerializedName("placeId") val placeId: String
)
