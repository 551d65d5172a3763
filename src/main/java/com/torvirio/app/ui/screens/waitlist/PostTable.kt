/*
 * Sends the JSON body through apiService.posTableApi and returns the server's BasicResponse, or
 * null.
 */
package com.torvirio.app.ui.screens.waitlist

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse

suspend fun postTable(body: JsonObject): BasicResponse? {
    // execute() blocks until the reply arrives and throws on network failure.
    val response = RetrofitClient.apiService.posTableApi(body)?.execute()
    return response?.body()
}
