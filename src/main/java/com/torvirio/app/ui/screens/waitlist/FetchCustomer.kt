/*
 * Runs apiService.customerdata with the JSON body and returns the decoded cusromer, or null.
 */
package com.torvirio.app.ui.screens.waitlist

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.misc.cusromer

suspend fun fetchCustomer(body: JsonObject): cusromer? {
    val response = RetrofitClient.apiService.customerdata(body)?.execute()
    return response?.body()
}
