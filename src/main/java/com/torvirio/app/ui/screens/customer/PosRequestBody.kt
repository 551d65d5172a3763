package com.torvirio.app.ui.screens.customer

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.preferences.AppPreferences
import org.json.JSONObject

/**
 * A request body of the customer, employee and credit screens: the base keys from the session,
 * then [extra]'s keys, built as an org.json object and re-parsed into the Gson JsonObject the API takes.
 */
internal fun posRequestBody(extra: JSONObject.() -> Unit): JsonObject {
    val prefs = AppPreferences
    val json = JSONObject().apply {
        put("access_token", prefs.token)
        put("branch_id", prefs.branchid)
        put("restaurant_id", prefs.restaurentid)
        put("user_id", prefs.userid)
        put("user_type", "pos")
        put("user_device_id", prefs.deviceID)
        put("timezone", prefs.timeZoneId)
        extra()
    }
    return JsonParser.parseString(json.toString()) as JsonObject
}
