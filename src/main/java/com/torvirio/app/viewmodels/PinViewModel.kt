/*
 * Runs PIN login, clock-in/out and logout against a remote API, and exposes loading, error and
 * success state as flows. Each request method sets loading, builds a JSON body from AppPreferences
 * on an IO coroutine, then switches to Main to clear loading and branch on the response code. Code
 * 200 updates preferences and runs the caller's callback, and other codes or exceptions set the
 * error text. PIN login writes the user, device, branch and token values that later clock-in and
 * logout requests read back from preferences.
 */
package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.login.LoginResponseModel
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PinViewModel {

    /**
     * Set true just before a request and reset on every response and exception path; a failed PIN
     * check returns before it is ever set.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * An empty string means there is no message to show.
     */
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    private val _successMessage = MutableStateFlow("")
    val successMessage: StateFlow<String> = _successMessage

    private val api = RetrofitClient.instance
    private val prefs = AppPreferences

    /**
     * None of the request methods reset messages, so a stale error or success text stays until
     * this is called.
     */
    fun clearMessages() { _errorMessage.value = ""; _successMessage.value = "" }

    /**
     * Only emptiness is checked, so a PIN such as "1" passes; on failure the error is set and
     * callers return without starting a request.
     */
    fun validatePin(pin: String): Boolean {
        if (pin.isEmpty()) { _errorMessage.value = "Please enter PIN"; return false }
        return true
    }

    fun pinLoginAPI(pin: String, onSuccess: () -> Unit) {
        if (!validatePin(pin)) return
        _isLoading.value = true
        // Each call launches on a fresh IO scope, so repeated taps start separate, concurrent
        // requests.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = JSONObject()
                params.put("user_id", prefs.userid)
                params.put("user_device_id", prefs.deviceID)
                params.put("email_id", prefs.email)
                params.put("restaurant_id", prefs.restaurentid)
                params.put("branch_id", prefs.branchid)
                params.put("pin", pin)
                params.put("user_type", prefs.usertype)
                // A missing FCM token is sent as an empty string rather than omitted.
                params.put("fcm_token", prefs.fcm_token ?: "")
                params.put("timezone", prefs.timeZoneId)
                // The org.json body is serialized and reparsed into the Gson JsonObject that the
                // API call takes.
                val param = JsonParser.parseString(params.toString()) as JsonObject
                val response = api.pinloginApi(param)
                // The handler runs on Main because it writes state and invokes the UI callback.
                withContext(Dispatchers.Main) { handlePinLoginResponse(response, onSuccess) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { _isLoading.value = false; _errorMessage.value = e.message ?: "Network error" }
            }
        }
    }

    private fun handlePinLoginResponse(response: LoginResponseModel?, onSuccess: () -> Unit) {
        _isLoading.value = false
        // A null response gives a null code and falls into the else branch, showing "PIN login
        // failed".
        when (response?.code) {
            200 -> {
                // The currency falls back to "INR" when the response omits it.
                prefs.currencychangedata = response.currency ?: "INR"
                // setDataLogin returns early when data is null, yet the flags below are still
                // written and onSuccess still runs.
                setDataLogin(response)
                prefs.cloudMenu = "N"
                prefs.localCloud = "N"
                prefs.POS_OFFLINE = "N"
                onSuccess()
            }
            // For 999 no error message is set; the session logout handles it instead.
            999 -> SessionManager.triggerLogout()
            else -> _errorMessage.value = response?.message ?: "PIN login failed"
        }
    }

    fun clockInAPI(pin: String, type: String, currentDate: String, onSuccess: (String) -> Unit) {
        if (!validatePin(pin)) return
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = JSONObject()
                params.put("user_id", prefs.userid)
                params.put("user_device_id", prefs.deviceID)
                params.put("restaurant_id", prefs.restaurentid)
                params.put("pin", pin)
                params.put("user_type", prefs.usertype)
                params.put("date", currentDate)
                params.put("branch_id", prefs.branchid)
                // Clock-in sends the stored FCM token as access_token, whereas logout sends
                // prefs.token under the same key.
                params.put("access_token", prefs.fcm_token ?: "")
                params.put("timezone", prefs.timeZoneId)
                params.put("api_type", type)
                val param = JsonParser.parseString(params.toString()) as JsonObject
                // execute() blocks, so it stays on IO; a null body leads to the else branch, e.g.
                // type "clockout" gives "clockout failed".
                val response = withContext(Dispatchers.IO) { RetrofitClient.apiService.clockinapi(param).execute().body() }
                withContext(Dispatchers.Main) {
                    _isLoading.value = false
                    when (response?.code) {
                        // The callback receives the same type string, so one handler can tell
                        // clock-in from clock-out.
                        200 -> { prefs.currencychangedata = response.currency ?: "INR"; _successMessage.value = response.message ?: "Success"; onSuccess(type) }
                        999 -> SessionManager.triggerLogout()
                        else -> _errorMessage.value = response?.message ?: "$type failed"
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { _isLoading.value = false; _errorMessage.value = e.message ?: "Network error" }
            }
        }
    }

    fun logoutAPI(onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = JSONObject()
                params.put("user_id", prefs.userid)
                params.put("user_device_id", prefs.deviceID)
                // The user type is fixed to "pos", the same value setDataLogin stores.
                params.put("user_type", "pos")
                params.put("access_token", prefs.token)
                params.put("restaurant_branch_id", prefs.branchid)
                params.put("restaurant_id", prefs.restaurentid)
                params.put("timezone", prefs.timeZoneId)
                val param = JsonParser.parseString(params.toString()) as JsonObject
                val response = api.logoutapi(param)
                withContext(Dispatchers.Main) { handleLogoutResponse(response, onSuccess) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { _isLoading.value = false; _errorMessage.value = e.message ?: "Network error" }
            }
        }
    }

    private fun handleLogoutResponse(response: BasicResponse?, onSuccess: () -> Unit) {
        _isLoading.value = false
        when (response?.code) {
            // Both codes clear the local session
            200, 999 -> {
                // Unlike the other handlers, 999 here clears local state directly instead of
                // calling SessionManager.triggerLogout.
                prefs.isPinLogin = false
                prefs.isLogin = false
                prefs.CDSsetting = ""
                prefs.clearPreferences()
                // response is non-null in this branch because its code matched.
                _successMessage.value = response.message ?: "Logged out"
                onSuccess()
            }
            else -> _errorMessage.value = response?.message ?: "Logout failed"
        }
    }

    /**
     * Copies the login payload into preferences; any field read with toString() that is null would
     * be stored as the text "null", while fcm_token, tableReservation and giftCard fall back to
     * "".
     */
    private fun setDataLogin(model: LoginResponseModel) {
        val data = model.data ?: return
        prefs.isLogin = true
        prefs.isPinLogin = true
        prefs.userid = data.user_id.toString()
        prefs.roleid = data.role_id.toString()
        prefs.restaurentid = data.restaurant_id.toString()
        prefs.usertype = "pos"
        prefs.fullname = data.full_name.toString()
        prefs.fcm_token = data.fcm_token ?: ""
        prefs.token = data.token.toString()
        prefs.branchid = data.branch_id.toString()
        prefs.email = data.email.toString()
        prefs.countrycode = data.country_code.toString()
        prefs.contactNumber = data.contact_number.toString()
        prefs.countrycodename = data.country_code_name.toString()
        prefs.isnotification = data.is_notification.toString()
        prefs.created_date = data.created_date.toString()
        prefs.userimage = data.image.toString()
        prefs.referalcode = data.refral_code.toString()
        // The device id from the server replaces the stored one, and later requests send this
        // value.
        prefs.deviceID = data.user_device_id.toString()
        prefs.restaurant_image = data.restaurant_image.toString()
        prefs.restaurant_name = data.restaurant_name.toString()
        prefs.tablereservation = model.tableReservation ?: ""
        prefs.giftCardManagment = model.giftCard ?: ""
    }
}
