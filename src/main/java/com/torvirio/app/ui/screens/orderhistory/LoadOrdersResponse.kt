/*
 * Fetches order history for a JSON request body through the shared API client, returning null when
 * no call or body results.
 */
package com.torvirio.app.ui.screens.orderhistory

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse

internal suspend fun loadOrdersResponse(body: JsonObject): NewMobileOrdersResponse? =
    RetrofitClient.apiService.getOrderHistory(body)?.execute()?.body()
