package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.misc.CDSItem
import com.torvirio.app.data.model.misc.HardwareItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.PosSettingManager
import com.torvirio.app.utils.SessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlin.reflect.KMutableProperty0
import org.json.JSONObject

/** A printer this POS prints to, and the preferences that keep its address and target. */
enum class PrinterRole(
    val label: String,
    private val ipPref: KMutableProperty0<String?>,
    private val targetPref: KMutableProperty0<String?>
) {
    Kitchen("Kitchen printer", AppPreferences::kitchenPrinterIPAddress, AppPreferences::kitchenTargetPrinter),
    Receipt("Receipt printer", AppPreferences::receiptPrinterIPAddress, AppPreferences::receiptTargetPrinter),
    Label("Label printer", AppPreferences::labelPrinterIPAddress, AppPreferences::labelTargetPrinter);

    var ip: String?
        get() = ipPref.get()
        set(v) = ipPref.set(v)

    var target: String?
        get() = targetPref.get()
        set(v) = targetPref.set(v)
}

/**
 * Settings: the branch's hardware (pos_get_hardware_list) and the printers chosen from it, the
 * customer display screens (cds_list / cds_save) and auto-accept of online orders (pos_auto_accept).
 * Requests run on Dispatchers.IO; a code 999 ends the session.
 */
class SettingsViewModel {
    private val prefs = AppPreferences

    private val _hardware = MutableStateFlow<List<HardwareItem>>(emptyList())
    val hardware: StateFlow<List<HardwareItem>> = _hardware

    private val _cdsList = MutableStateFlow<List<CDSItem>>(emptyList())
    val cdsList: StateFlow<List<CDSItem>> = _cdsList

    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message

    /** Bumped after each preference write, so the screen reads the stored values again. */
    private val _stored = MutableStateFlow(0)
    val stored: StateFlow<Int> = _stored

    private fun body(extra: JSONObject.() -> Unit = {}) =
        JsonParser.parseString(baseParams(prefs).apply(extra).toString()) as JsonObject

    /** The reply's body on code 200; else null, after a logout on 999 or with its message shown. */
    private suspend fun <T> call(what: String, request: () -> retrofit2.Call<T?>?, code: (T) -> Int?, message: (T) -> String?): T? {
        val reply = try {
            withContext(Dispatchers.IO) { request()?.execute()?.body() }
        } catch (e: Exception) {
            _message.value = "$what failed: ${e.message}"; return null
        }
        when (reply?.let(code)) {
            200 -> return reply
            999 -> SessionManager.triggerLogout()
            else -> _message.value = reply?.let(message) ?: "$what failed"
        }
        return null
    }

    suspend fun loadHardware() {
        val reply = call("Hardware list", { RetrofitClient.apiService.hardwareSettingApi(body()) }, { it.code }, { it.message })
        _hardware.value = reply?.data.orEmpty()
    }

    /** Stores [item]'s address and target for [role]; without an item, the typed [ip] alone. */
    fun choosePrinter(role: PrinterRole, item: HardwareItem?, ip: String) {
        role.ip = item?.ip_address ?: ip.trim()
        role.target = item?.target_printer ?: ""
        _message.value = "${role.label}: ${role.ip?.ifBlank { "not set" }}"
        _stored.value++
    }

    /** The receipt printer among the system's printers, by the name EscPosPrinter looks up. */
    fun chooseSystemPrinter(name: String) {
        prefs.usbPrintername = name
        _message.value = "Receipt printer (this computer): ${name.ifBlank { "default" }}"
        _stored.value++
    }

    suspend fun loadCds() {
        val reply = call("Display list", { RetrofitClient.apiService.cdsListSettingApi(body()) }, { it.code }, { it.message })
        _cdsList.value = reply?.data.orEmpty()
    }

    /** Saves the display at cds_save, then this POS shows on it (CDSsetting "Y", CDSip) and the list reloads. */
    suspend fun saveCds(id: String?, name: String, ip: String) {
        val reply = call("Saving the display", {
            RetrofitClient.apiService.cdsSaveSettingApi(body {
                put("id", id ?: ""); put("cds_name", name); put("ip_address", ip); put("is_active", "Y")
            })
        }, { it.code }, { it.message }) ?: return
        prefs.CDSsetting = "Y"
        prefs.CDSip = ip
        _message.value = reply.message ?: "Display saved"
        _stored.value++
        loadCds()
    }

    /** Asks pos_auto_accept for [on]; the stored autoAccept and the shown settings follow the reply. */
    suspend fun setAutoAccept(on: Boolean) {
        val reply = call("Auto-accept", {
            RetrofitClient.apiService.posUpdateAutoAcceptApi(body { put("is_auto_accept", if (on) "Y" else "N") })
        }, { it.code }, { null }) ?: return
        reply.data?.let { data ->
            (data.isAutoAccept ?: data.AutoAccept)?.let { prefs.autoAccept = it }
            PosSettingManager.updateSettings(data)
        }
        _stored.value++
    }
}
