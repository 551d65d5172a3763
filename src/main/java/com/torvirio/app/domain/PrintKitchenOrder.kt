package com.torvirio.app.domain

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Print kitchen Order": fetches the kitchen ticket of [orderId] (print_kitchen_order_new_test) and
 * sends it to the kitchen printer through [NetworkPrinterClient.printKitchenReceipt], which takes
 * [overrideIp] / [overridePort] as given. A refused request ends as Failure with the server's
 * message; 999 also ends the session.
 */
suspend fun printKitchenOrder(
    api: ApiService,
    prefs: AppPreferences,
    orderId: String,
    overrideIp: String? = null,
    overridePort: Int? = null,
): NetworkPrinterClient.PrintResult {
    val body = JsonParser.parseString(baseParams(prefs).put("order_id", orderId).toString()) as JsonObject
    val response = try {
        withContext(Dispatchers.IO) { api.posNewMobileOrdersKitchenPrintApi(body)?.execute()?.body() }
    } catch (e: Exception) {
        return NetworkPrinterClient.PrintResult.Failure(e.message ?: "Network error")
    }
    return when (response?.code) {
        200 -> NetworkPrinterClient.printKitchenReceipt(response, overrideIp, overridePort)
        999 -> {
            SessionManager.triggerLogout()
            NetworkPrinterClient.PrintResult.Failure(response.message ?: "Session expired")
        }
        else -> NetworkPrinterClient.PrintResult.Failure(response?.message ?: "Failed to print kitchen order")
    }
}
