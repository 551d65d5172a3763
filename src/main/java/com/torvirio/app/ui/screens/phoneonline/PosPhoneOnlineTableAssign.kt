/*
 * Posts the JSON body to the table-assign endpoint and returns its parsed TableListModel, or null
 * if the call or its body is null.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.TableListModel

internal suspend fun posPhoneOnlineTableAssign(api: ApiService, body: JsonObject): TableListModel? {
    return api.posPhoneANDonlineTableApi(body)?.execute()?.body()
}
