/*
 * Searches customers by name on the server for either view model. Each version builds the base
 * parameter map and adds session and branch fields from prefs, with the search text as searchname
 * and an empty searchmobile. It then runs posUserDetailsApi synchronously in the calling coroutine
 * and hands the result, or any exception, to a handler on Dispatchers.Main.
 */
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
            params.put("searchmobile", "")
            params.put("user_id", prefs.userid)
            params.put("user_type", prefs.usertype)
            params.put("user_device_id", prefs.deviceID)
            params.put("timezone", prefs.timeZoneId)
            // If posUserDetailsApi returns null, the safe call skips execSync and a null res is
            // passed on to the success handler. The blocking call runs on the caller's dispatcher,
            // and only the handlers switch to Main.
            val res = api.posUserDetailsApi(toJson(params))?.execSync()
            withContext(Dispatchers.Main) {
                fetchCustomersFromApiSuccess(res)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                fetchCustomersFromApiFailure(e)
            }
        }
    }

internal suspend fun PaymentViewModel.fetchCustomersFromApi(searchText: String) {
    // For an empty search, noOpCustomersUpdate runs on the main thread before execution falls
    // through to the request below.
    if (searchText.isEmpty()) {
        withContext(Dispatchers.Main) {
            noOpCustomersUpdate()
        }
    }
    try {
        val params = buildBaseParams().apply {
            put("access_token",  prefs.token)
            put("branch_id",     prefs.branchid)
            put("restaurant_id", prefs.restaurentid)
            put("searchname",    searchText)
            put("searchmobile",  "")
            put("user_id",       prefs.userid)
            put("user_type",     prefs.usertype)
            put("user_device_id",prefs.deviceID)
            put("timezone",      prefs.timeZoneId)
        }
        // Sends the same fields as the MenuViewModel version, with toJson called as an extension
        // on the map.
        val res = api.posUserDetailsApi(params.toJson())
            ?.execSync()
        withContext(Dispatchers.Main) {
            updateCustomersFromApi(res)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showNetworkError(e)
        }
    }
}
