package com.torvirio.app.ui.screens.sidenav

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.misc.SettingListResponse

suspend fun clearAllTables() {
    TruffleDatabase.clearAllTables()
}

suspend fun fetchPosSettingList(body: JsonObject): SettingListResponse? {
    // execute() blocks the calling thread; being suspend does not move this work off it.
    val response = RetrofitClient.apiService.posSettingListApi(body)?.execute()
    // Null when no call was made or the response was not successful.
    return response?.body()
}
