/*
 * Runs the phone-online checkbox call synchronously and returns the resulting table list body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.TableListModel

internal suspend fun checkBoxAssignTableResponse(
    api: ApiService,
    body: JsonObject
): TableListModel? {
    val resp =  api.CheckBOXPhoneOnlineAPI(body)?.execute()
    // Null if no call was built or the status was unsuccessful.
    return resp?.body()
}
