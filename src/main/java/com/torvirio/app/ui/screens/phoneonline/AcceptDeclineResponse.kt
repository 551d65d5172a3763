package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import retrofit2.Response

private  suspend fun acceptDeclineResponse(
    api: ApiService,
    body: JsonObject
): Response<NewMobileOrdersResponse> {
    // Returns the whole Response so callers can read the HTTP status code.
    return api.posNewMobileOrdersApi(body)
}
