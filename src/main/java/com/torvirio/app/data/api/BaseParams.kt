package com.torvirio.app.data.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.preferences.AppPreferences
import org.json.JSONObject

/** The keys a POS request carries: the session's user, device, token, restaurant, branch and time zone. */
fun baseParams(prefs: AppPreferences): JSONObject = JSONObject().apply {
    put("user_id",        prefs.userid)
    put("user_device_id", prefs.deviceID)
    put("user_type",      "pos")
    put("access_token",   prefs.token)
    put("branch_id",      prefs.branchid)
    put("restaurant_id",  prefs.restaurentid)
    put("timezone",       prefs.timeZoneId)
}

/** An org.json request body re-parsed into the Gson JsonObject the API takes. */
fun toGson(json: JSONObject): JsonObject = JsonParser.parseString(json.toString()).asJsonObject
