/*
 * Runs a point-of-sale login flow and keeps its results in AppPreferences. validateAndLogin checks
 * the form, stores a device binding id and calls loginAPI. loginAPI posts a JSON body through the
 * Retrofit ApiService on the IO dispatcher, then moves to the Main dispatcher to update the state
 * flows, copy response fields into prefs through setDataLogin and call the caller's onSuccess. The
 * binding id joins a disk serial and a MAC address, each read from the JVM or an OS command chosen
 * by os.name. getTimeZone sends time zone details on its own and ignores the reply.
 */
package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.login.LoginResponseModel
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.utils.SessionManager
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class LoginViewModel {

    /**
     * True from the moment loginAPI is entered until its Main-dispatcher block runs, on both the
     * success and exception paths.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * An empty string means no message; clearMessages resets this flow and successMessage to
     * empty.
     */
    private val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    private val _successMessage = MutableStateFlow("")
    val successMessage: StateFlow<String> = _successMessage

    private val _navigateToPinScreen = MutableStateFlow(false)
    val navigateToPinScreen: StateFlow<Boolean> = _navigateToPinScreen

    private val api: ApiService = RetrofitClient.getInstance()
    private val prefs = AppPreferences

    fun clearMessages() {
        _errorMessage.value = ""
        _successMessage.value = ""
    }

    /**
     * Only the first failing rule sets an error, so an empty email hides password problems. Email
     * and password are trimmed before sending, so "pw " is sent as "pw".
     */
    fun validateAndLogin(email: String, password: String, onSuccess: (flag: String?) -> Unit) {
        when {
            email.trim().isEmpty() -> _errorMessage.value = "Please enter email address"
            !AppUtils.isEmailValid(email.trim()) -> _errorMessage.value = "Please enter valid email address"
            password.trim().isEmpty() -> _errorMessage.value = "Please enter password"
            else -> {
                // The binding id is stored first because loginAPI reads it back from prefs as
                // user_device_id. Without one, it is stored and sent empty.
                prefs.deviceID = getDeviceBindingId()
                loginAPI(email.trim(), password.trim(), onSuccess)
            }
        }
    }

    /**
     * Fire-and-forget: the reply from getTimeZoneId is discarded, and failures are only printed.
     * timezone_name holds the display name in the default locale, while country_code holds the
     * zone id, such as "Asia/Kolkata".
     */
    fun getTimeZone() {
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val params = JSONObject()
                params.put("timezone_name", TimeZone.getDefault().displayName)
                params.put("timezone", prefs.timeZoneId)
                params.put("user_device_id", prefs.deviceID)
                params.put("fcm_token", prefs.fcm_token ?: "")
                params.put("user_type", "pos")
                params.put("country_code", TimeZone.getDefault().id)

                // The org.json object is re-parsed into a Gson JsonObject because the ApiService
                // call takes Gson's type.
                val gsonObject: JsonObject = JsonParser.parseString(params.toString()) as JsonObject

                api.getTimeZoneId(gsonObject)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loginAPI(email: String, password: String, onSuccess: (flag: String?) -> Unit) {
        // Set on the calling thread before the coroutine starts, so the UI sees the loading state
        // at once.
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = JSONObject()
                params.put("email_id", email)
                params.put("password", password)
                params.put("user_device_id", prefs.deviceID)
                params.put("fcm_token", prefs.fcm_token ?: "")
                params.put("user_type", "pos")
                params.put("timezone", prefs.timeZoneId)

                val gsonObject: JsonObject = JsonParser.parseString(params.toString()) as JsonObject
                // The device id sent here is the one validateAndLogin just stored in prefs.
                val response = api.loginApi(gsonObject)

                // Flow updates, prefs writes and onSuccess all run on the Main dispatcher, after
                // the IO call returns.
                withContext(Dispatchers.Main) {
                    _isLoading.value = false

                    // Three outcomes: 200 stores settings and succeeds, 999 forces a logout
                    // without showing an error, and any other code or a null response shows the
                    // server message or "Login failed".
                    if (response?.code == 200 && response != null) {
                        // A missing currency falls back to "INR".
                        prefs.currencychangedata = response.currency ?: "INR"
                        prefs.is_veg_data = response.is_veg_TV.toString()
                        prefs.is_nonveg_data = response.is_nonveg_TV.toString()
                        prefs.is_jain_option = response.is_jain_option.toString()
                        prefs.backOfficeUrl = response.backOfficeUrl ?: ""
                        prefs.erpUrl = response.truffleErpUrl ?: ""
                        prefs.erpUSer = response.terpUser ?: ""

                        _successMessage.value = response.message ?: "Login successful"
                        // onSuccess is still called when setDataLogin returns early because data
                        // is null. In that case isLogin stays unchanged.
                        setDataLogin(response)
                        onSuccess(response.flag)
                    } else if (response?.code == 999) {
                        SessionManager.triggerLogout()
                    } else {
                        _errorMessage.value = response?.message ?: "Login failed"
                    }
                }
            } catch (e: Exception) {
                // Catches request and parsing failures alike. It clears loading and shows the
                // exception message, or "Network error" when the exception has none.
                withContext(Dispatchers.Main) {
                    _isLoading.value = false
                    _errorMessage.value = e.message ?: "Network error"
                }
            }
        }
    }

    private fun setDataLogin(userData: LoginResponseModel) {
        // Without a data block, none of the user fields are written.
        val userModel = userData.data ?: return

        prefs.isLogin = true
        // A password login marks the session as not being a PIN login.
        prefs.isPinLogin = false
        prefs.userid = userModel.user_id.toString()
        prefs.roleid = userModel.role_id.toString()
        prefs.restaurentid = userModel.restaurant_id.toString()
        prefs.usertype = "pos"
        prefs.fullname = userModel.full_name.toString()
        // This replaces the token that the request sent with the server's value, using an empty
        // string when it is null.
        prefs.fcm_token = userModel.fcm_token ?: ""
        prefs.token = userModel.token.toString()
        prefs.branchid = userModel.branch_id.toString()
        prefs.email = userModel.email.toString()
        prefs.countrycode = userModel.country_code.toString()
        prefs.contactNumber = userModel.contact_number.toString()
        prefs.countrycodename = userModel.country_code_name.toString()
        prefs.isnotification = userModel.is_notification.toString()
        prefs.created_date = userModel.created_date.toString()
        prefs.userimage = userModel.image.toString()
        prefs.referalcode = userModel.refral_code.toString()
        // Overwrites the locally computed binding id with the one the server returns.
        prefs.deviceID = userModel.user_device_id.toString()
        prefs.restaurant_image = userModel.restaurant_image.toString()
        prefs.restaurant_name = userModel.restaurant_name.toString()
        prefs.GST_NO = userModel.gst_no.toString()
        prefs.restaurantMsg = userModel.RestaurantMsg.toString()

    }

    /**
     * Returns null on unsupported systems, a nonzero exit code, no usable line or any exception.
     * Output is read fully before waitFor, and this wait has no timeout.
     */
    fun getHardDiskSerial(): String? {
        return try {
            val osName = System.getProperty("os.name").lowercase(Locale.ROOT)
            val process = when {
                osName.contains("linux") ->
                    ProcessBuilder("lsblk", "-o", "SERIAL", "-n", "-d")
                        .redirectErrorStream(true)
                        .start()
                osName.contains("windows") ->
                    ProcessBuilder("wmic", "diskdrive", "get", "serialnumber")
                        .redirectErrorStream(true)
                        .start()
                osName.contains("mac") ->
                    ProcessBuilder("system_profiler", "SPHardwareDataType")
                        .redirectErrorStream(true)
                        .start()
                else -> return null
            }
            val output = process.inputStream.bufferedReader().readLines()
            val exitCode = process.waitFor()

            if (exitCode == 0) {
                when {
                    // lsblk with -n -d prints serials without a header and skips partitions, so
                    // the first non-blank line is the first disk's serial.
                    osName.contains("linux") -> output.firstOrNull { it.isNotBlank() }?.trim()
                    // wmic prints a "SerialNumber" header first, so it is dropped. A serial of "0"
                    // is treated as missing.
                    osName.contains("windows") -> output.drop(1).firstOrNull { it.isNotBlank() }?.trim()?.takeIf { it.isNotBlank() && it != "0" }
                    osName.contains("mac") -> {
                        // Takes the text after "Serial Number (system): " in the system_profiler
                        // hardware report.
                        val regex = Regex("Serial Number \\(system\\): (.+)")
                        val matchResult = regex.find(output.joinToString("\n"))
                        matchResult?.groupValues?.get(1)?.trim()
                    }
                    else -> null
                }
            } else null

        } catch (e: Exception) {
            null
        }
    }

    fun getMacAddress(): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces?.hasMoreElements() == true) {
                val ni = interfaces.nextElement()
                val mac = ni.hardwareAddress ?: continue
                val name = ni.displayName.lowercase(Locale.ROOT)

                // Skip loopback, virtual, docker interfaces
                if (name.contains("virtual") ||
                    name.contains("docker") ||
                    name.contains("loopback") ||
                    name.startsWith("lo")) {
                    continue
                }

                // Use the first interface with a non-zero MAC
                val macStr = mac.joinToString(":") { "%02X".format(it) }
                // Each byte is printed as two uppercase hex digits, so bytes 0, 26, 43, ... become
                // "00:1A:2B:...". An all-zero address is skipped and the search goes on.
                if (macStr != "00:00:00:00:00:00") {
                    return macStr
                }
            }

            // Reached only when no interface passed the filters. The same OS detection then
            // chooses a command whose output is scanned.
            val os = System.getProperty("os.name").lowercase(Locale.ROOT)
            val command = when {
                os.contains("linux") -> arrayOf("ip", "link", "show")
                os.contains("windows") -> arrayOf("ipconfig", "/all")
                os.contains("mac") -> arrayOf("ifconfig")
                else -> return null
            }

            val process = ProcessBuilder(*command)
                .redirectErrorStream(true)
                .start()

            // Waits at most 3 seconds. On timeout it kills the process and returns null.
            if (!process.waitFor(3, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                return null
            }

            val output = process.inputStream.bufferedReader().readText()
            // Each pattern captures six two-digit hex groups after that OS's label. Windows
            // separates them with dashes, and the other two systems use colons.
            val regex = when {
                os.contains("linux") -> Regex(
                    "link/ether ([0-9a-f]{2}(:[0-9a-f]{2}){5})",
                    RegexOption.IGNORE_CASE
                )
                os.contains("windows") -> Regex(
                    "Physical Address[. ]+: ([0-9a-f]{2}(-[0-9a-f]{2}){5})",
                    RegexOption.IGNORE_CASE
                )
                os.contains("mac") -> Regex(
                    "ether ([0-9a-f]{2}(:[0-9a-f]{2}){5})",
                    RegexOption.IGNORE_CASE
                )
                else -> return null
            }

            // Normalizes to the JVM path's format: "00-1a-2b-3c-4d-5e" becomes
            // "00:1A:2B:3C:4D:5E".
            return regex.find(output)?.groupValues?.get(1)
                ?.replace("-", ":")
                ?.uppercase(Locale.ROOT)

        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Both parts are required. Serial "ABC123" and MAC "00:1A:2B:3C:4D:5E" give
     * "ABC12300:1A:2B:3C:4D:5E" with no separator, and if either part is null or blank the result
     * is null.
     */
    fun getDeviceBindingId(): String? {
        val diskSerial = getHardDiskSerial()
        val macAddress = getMacAddress()
        return if (!diskSerial.isNullOrBlank() && !macAddress.isNullOrBlank()) {
            "$diskSerial$macAddress"
        } else {
            null
        }
    }
}
