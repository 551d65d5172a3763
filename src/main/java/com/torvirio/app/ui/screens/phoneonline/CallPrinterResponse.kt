/*
 * Runs the order-history print call synchronously and returns only the decoded body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.OrderHistoryPrintResponse

internal suspend fun callPrinterResponse(
    api: ApiService,
    body: JsonObject
): OrderHistoryPrintResponse? {
    val resp =  api.posOrderHistoryPrintApi(body)?.execute()
    // Null if no call was built or the HTTP status was unsuccessful.
    return resp?.body()
}
