/*
 * Fetches phone and online table data synchronously through the shared Retrofit client and returns
 * the table list body.
 */
package com.torvirio.app.ui.screens.phoneonline

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.TableListModel

private suspend fun getposPhoneAndOnlineTableDataResp(
    body: JsonObject
):TableListModel?
{
    val resp =  RetrofitClient.apiService.GetposPhoneANDonlineTableDataApi(body)?.execute()
    // Null if no call was built or the status was unsuccessful.
    return resp?.body()
}
