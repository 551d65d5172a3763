package com.torvirio.app.ui.screens.Addcustomer

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.ui.PlacesResponse
import java.net.URI
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** A places service (address autocomplete and place details), answering GETs with JSON. */
internal interface PlacesService {
    @GET("autocomplete/json")
    suspend fun autocomplete(@Query("input") input: String, @Query("key") key: String): PlacesResponse

    @GET("details/json")
    suspend fun details(@Query("place_id") placeId: String, @Query("fields") fields: String, @Query("key") key: String): JsonObject
}

/**
 * The places service's base URL: the system property `truffle.places.url`, else the environment
 * variable `TRUFFLE_PLACES_URL`, else /maps/api/place/ on the POS server's host (the stand-in serves it).
 */
internal val placesBaseUrl: String
    get() = System.getProperty("truffle.places.url") ?: System.getenv("TRUFFLE_PLACES_URL")
        ?: URI(RetrofitClient.baseUrl).resolve("/maps/api/place/").toString()

/** The service's key: `truffle.places.key` or `TRUFFLE_PLACES_KEY`, none by default. */
private val placesKey: String
    get() = System.getProperty("truffle.places.key") ?: System.getenv("TRUFFLE_PLACES_KEY") ?: ""

private val placesService: PlacesService by lazy {
    Retrofit.Builder().baseUrl(placesBaseUrl).addConverterFactory(GsonConverterFactory.create()).build()
        .create(PlacesService::class.java)
}

/** Address suggestions for [input]. */
internal suspend fun fetchPlacePredictions(input: String): PlacesResponse? = placesService.autocomplete(input, placesKey)

/** The place's latitude and longitude as text, or null when the service doesn't know it. */
internal suspend fun fetchPlaceLatLng(placeId: String): Pair<String, String>? {
    val location = placesService.details(placeId, "geometry", placesKey).getAsJsonObject("result")
        ?.getAsJsonObject("geometry")?.getAsJsonObject("location") ?: return null
    return Pair(location.get("lat").asString, location.get("lng").asString)
}
