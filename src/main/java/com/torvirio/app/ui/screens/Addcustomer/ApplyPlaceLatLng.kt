/*
 * Looks up a prediction's coordinates by its place ID and writes them into the two given states. A
 * null result leaves both states unchanged, and any exception is printed rather than rethrown.
 */
package com.torvirio.app.ui.screens.Addcustomer

import androidx.compose.runtime.MutableState

import com.torvirio.app.ui.Prediction

internal suspend fun applyPlaceLatLng(
    prediction: Prediction,
    selectedLat: MutableState<String>,
    selectedLng: MutableState<String>
) {
    try {
        val latLng = fetchPlaceLatLng(prediction.placeId)
        if (latLng != null) {
            selectedLat.value = latLng.first
            selectedLng.value = latLng.second
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
