/*
 * Sends the JSON body through apiService.waitListingStatusApi; null means no call or an
 * unsuccessful response.
 */
package com.torvirio.app.ui.screens.waitlist

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse

suspend fun updateWaitStatus(body: JsonObject): BasicResponse? {
    val response = RetrofitClient.apiService.waitListingStatusApi(body)?.execute()
    return response?.body()
}
