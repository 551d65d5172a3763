/*
 * Runs apiService.assigntablenew synchronously with the JSON body and returns the decoded
 * assign-table list, or null.
 */
package com.torvirio.app.ui.screens.waitlist

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.AssignTableListResponse

suspend fun fetchAssignTableList(body: JsonObject): AssignTableListResponse? {
    val response = RetrofitClient.apiService.assigntablenew(body)?.execute()
    return response?.body()
}
