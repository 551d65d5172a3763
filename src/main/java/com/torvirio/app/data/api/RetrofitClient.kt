package com.torvirio.app.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one [ApiService] of the program. Its base URL is the system property `truffle.api.url`,
 * else the environment variable `TRUFFLE_API_URL`, else the server on this machine; it must end
 * with '/' (see [ApiService]).
 */
object RetrofitClient {
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8088/api/"

    val baseUrl: String
        get() = System.getProperty("truffle.api.url") ?: System.getenv("TRUFFLE_API_URL") ?: DEFAULT_BASE_URL

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    // Callers reach the same service in these forms too.
    @get:JvmName("instance")
    val instance: ApiService get() = apiService

    fun getInstance(): ApiService = apiService

    @JvmName("apiService")
    fun getApiService(): ApiService = apiService
}
