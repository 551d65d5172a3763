/*
 * Blocks on the join-active-orders call and returns the whole Response, so callers can read its
 * status code and body themselves.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse
import retrofit2.Response

fun joinActiveOrders(api: ApiService, body: JsonObject): Response<BasicResponse?>? {
    return api.posJoinActiveOrdersApi(body)?.execute()
}
