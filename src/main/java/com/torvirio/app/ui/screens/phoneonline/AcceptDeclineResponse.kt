/*
 * Runs the accept-or-decline call synchronously and returns the whole Retrofit response, so
 * callers can read the status code as well as the body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.OrderAcceptDeclineResponse
import retrofit2.Response

internal suspend fun acceptDeclineResponse(
    api: ApiService,
    body: JsonObject
): Response<OrderAcceptDeclineResponse?>? {
    return api.posOrderAcceptDeclineApi(body)?.execute()
}
