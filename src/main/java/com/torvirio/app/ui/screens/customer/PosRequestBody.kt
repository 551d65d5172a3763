package com.torvirio.app.ui.screens.customer

import com.google.gson.JsonObject
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.api.toGson
import com.torvirio.app.data.preferences.AppPreferences
import org.json.JSONObject

/**
 * A request body of the customer, employee and credit screens: the base keys from the session,
 * then [extra]'s keys, built as an org.json object and re-parsed into the Gson JsonObject the API takes.
 */
internal fun posRequestBody(extra: JSONObject.() -> Unit): JsonObject = toGson(baseParams(AppPreferences).apply(extra))
