/*
 * Sends a receipt request body through the shared API client and returns the decoded reply, or
 * null without one.
 */
package com.torvirio.app.ui.screens.orderhistory

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse

internal suspend fun sendReceiptResponse(body: JsonObject): BasicResponse? =
    RetrofitClient.apiService.sendReceiptAPI(body).execute().body()
