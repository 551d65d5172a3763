/*
 * Runs the driver status request as a blocking call and returns its parsed body, or null if the
 * call or the body is missing.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DriverStatusResponse

fun fetchDriverList(api: ApiService, body: JsonObject): DriverStatusResponse? {
    return api.posDriverStatusApi(body)?.execute()?.body()
}
