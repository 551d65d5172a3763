/*
 * Runs apiService.waitListingApi with the JSON body and returns the decoded WaitListResponse.
 */
package com.torvirio.app.ui.screens.waitlist

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.WaitListResponse

suspend fun fetchWaitList(body: JsonObject): WaitListResponse? {
    val response = RetrofitClient.apiService.waitListingApi(body)?.execute()
    // Null when the API method gives no call or the response is unsuccessful.
    return response?.body()
}
