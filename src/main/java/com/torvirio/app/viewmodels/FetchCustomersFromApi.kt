package com.torvirio.app.viewmodels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MenuViewModel.fetchCustomersFromApi(searchText: String) {
        if (searchText.isEmpty()) {
            withContext(Dispatchers.Main) {
            }
        }
        
        try {
            val params = buildBaseParams()
            params.put("access_token", prefs.token)
            params.put("branch_id", prefs.branchid)
            params.put("restaurant_id", prefs.restaurentid)
            params.put("searchname", searchText)
            // Mobile is always sent empty, so the search matches by name only.
            params.put("searchmobile", "")
            params.put("user_id", prefs.userid)
            params.put("user_type", prefs.usertype)
            params.put("user_device_id", prefs.deviceID)
            params.put("timezone", prefs.timeZoneId)
            // A null from posUserDetailsApi skips execSync and passes null to the success handler.
            val res = api.posUserDetailsApi(toJson(params))?.execSync()
            // Both the result and any exception are handed over on Main, so handlers may update UI
            // state.
            withContext(Dispatchers.Main) {
                fetchCustomersFromApiSuccess(res)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                fetchCustomersFromApiFailure(e)
            }
        }
    }
