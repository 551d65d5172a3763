/*
 * Suspends on the new-mobile-orders request and passes its Response through unchanged, so no
 * execute() step is needed here.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import retrofit2.Response

suspend fun loadNewMobileOrders(api: ApiService, body: JsonObject): Response<NewMobileOrdersResponse?>? {
    return api.posNewMobileOrdersApi(body)
}
