/*
 * Runs the phone-online cancel call synchronously and returns the decoded basic response body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.basic.BasicResponse

internal suspend fun cancelOrderResponse(
    api: ApiService,
    body: JsonObject
): BasicResponse? {
    val resp =  api.CencelPhoneOnlineAPI(body)?.execute()
    // Null if no call was built or the status was unsuccessful.
    return resp?.body()
}
