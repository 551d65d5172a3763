/*
 * Sends a remove-table-number request synchronously through the shared Retrofit client and returns
 * the basic response body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse

internal suspend fun removeTableNumberResp(
    body: JsonObject
):BasicResponse?
{
    val resp =  RetrofitClient.apiService.RemoveTableNumber(body)?.execute()
    return resp?.body()
}
