/*
 * Posts the order status request as a blocking call on the caller's thread, and yields the body,
 * or null if it is absent.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse

fun fetchOrderStatus(api: ApiService, body: JsonObject): BasicResponse? {
    return api.posOrderStatusApi(body)?.execute()?.body()
}
