/*
 * Sends the JSON body through the recallOrder call and returns its basic response.
 */
package com.torvirio.app.ui.components

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse

internal suspend fun requestShowInKds(
    api: ApiService,
    body: JsonObject
): BasicResponse? {
    // Yields null when no call or no response body comes back.
    return api.recallOrder(body)?.execute()?.body()
}
