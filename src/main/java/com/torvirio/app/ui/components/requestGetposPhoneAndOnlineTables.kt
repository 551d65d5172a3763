/*
 * Sends the JSON body through GetposPhoneANDonlineTableDataApi and returns the parsed table list.
 */
package com.torvirio.app.ui.components

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.TableListModel

private suspend fun requestGetposPhoneAndOnlineTables(
    api: ApiService,
    body: JsonObject
): TableListModel? {
    // Yields null when the API returns no call or the response has no body.
    return api.GetposPhoneANDonlineTableDataApi(body)?.execute()?.body()
}
