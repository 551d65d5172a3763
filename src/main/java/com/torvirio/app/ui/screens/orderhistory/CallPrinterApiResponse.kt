/*
 * Posts a JSON body to the order-history print endpoint and returns the decoded reply, or null if
 * none arrives.
 */
package com.torvirio.app.ui.screens.orderhistory

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.OrderHistoryPrintResponse

internal suspend fun callPrinterApiResponse(
    api: ApiService,
    body: JsonObject,
): OrderHistoryPrintResponse? {
    return api.posOrderHistoryPrintApi(body)?.execute()?.body()
}
