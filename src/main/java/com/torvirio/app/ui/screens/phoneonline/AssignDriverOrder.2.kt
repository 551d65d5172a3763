package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse

/**
 * Blocks the calling thread; null means there was no call, a failed status or an empty body.
 */
fun assignDriverOrder(api: ApiService, body: JsonObject): BasicResponse? {
    return api.posAssignDriverOrderApi(body)?.execute()?.body()
}
