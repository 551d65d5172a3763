/*
 * Runs the till screens' server actions. Each public action sets the loading flag, builds a JSON
 * request from AppPreferences on an IO coroutine, calls the matching repository method, and passes
 * the ApiResult to a handler on the main thread. Callers see outcomes only through the exposed
 * StateFlows and the onSuccess callbacks. Most requests start from baseParams. Add-till builds its
 * own object. Cash-drop, pay-in and pay-out overwrite several base keys. The shorter actions share
 * tillAction, which clears loading and posts the reply's message itself.
 */
package com.torvirio.app.viewmodels

import com.galvivan.kds.utils.EscPosPrinter
import com.torvirio.app.data.model.misc.TillReportDetails
import com.torvirio.app.data.model.misc.TillReports
import com.torvirio.app.data.model.misc.TillUserListModel
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.repositories.ApiResult
import com.torvirio.app.repositories.TillManagementRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each request launches in a new CoroutineScope of its own, so calls run independently and this
 * class cancels none of them.
 */
class TillManagementViewModel {

    /**
     * The repository is created with each view model instance and is used by every request.
     */
    internal val repository = TillManagementRepository()
    /**
     * prefs is the AppPreferences object itself, and its values are read when each request is
     * built, so a changed preference applies to the next request.
     */
    internal val prefs = AppPreferences

    /**
     * Every action sets this to true before launching, on the caller's thread.
     */
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * An empty string means no message; the text stays until clearMessages or a later result
     * overwrites it.
     */
    internal val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    internal val _successMessage = MutableStateFlow("")
    val successMessage: StateFlow<String> = _successMessage

    /**
     * These three start as null, before any result is stored.
     */
    internal val _tillUsers = MutableStateFlow<TillUserListModel?>(null)
    val tillUsers: StateFlow<TillUserListModel?> = _tillUsers

    internal val _tillReport = MutableStateFlow<TillReports?>(null)
    val tillReport: StateFlow<TillReports?> = _tillReport

    internal val _tillReportDetails = MutableStateFlow<TillReportDetails?>(null)
    val tillReportDetails: StateFlow<TillReportDetails?> = _tillReportDetails

    fun clearMessages() {
        _errorMessage.value = ""
        _successMessage.value = ""
    }

    /**
     * Returns a fresh object on every call, so a request can add or override keys without
     * affecting other requests. If a preference is null, org.json's put removes that key instead
     * of sending null.
     */
    internal fun baseParams(): JSONObject {
        return JSONObject().apply {
            put("user_id", prefs.userid)
            put("restaurant_id", prefs.restaurentid)
            put("branch_id", prefs.branchid)
            put("user_type", prefs.usertype)
            put("access_token", prefs.token)
            put("timezone", prefs.timeZoneId)
        }
    }

    /** The branch id as a one-element array; a null or empty one is sent as "0" rather than left out. */
    private fun branchIdArray() = JSONArray().apply {
        if (prefs.branchid.isNullOrEmpty()) put("0") else put(prefs.branchid)
    }

    fun loadTillUsers() {
        _isLoading.value = true
        // baseParams runs inside the coroutine, so preferences are read on the IO thread at send
        // time.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repository.getTillUserList(baseParams())
            withContext(Dispatchers.Main) { handleTillUsersResult(result) }
        }
    }

    /**
     * With the default argument, till_id is still sent, with an empty string as its value.
     */
    fun loadTillReport(tillId: String = "") {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val params = baseParams().apply { put("till_id", tillId) }
            val result = repository.getTillReport(params)
            withContext(Dispatchers.Main) { handleTillReportResult(result) }
        }
    }

    fun loadTillReportDetails(tillId: String) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val params = baseParams().apply { put("till_id", tillId) }
            val result = repository.getTillReportDetails(params)
            withContext(Dispatchers.Main) { handleTillReportDetailsResult(result) }
        }
    }

    fun addTillData(openingBalance: String, tillName: String, onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // This object is built from scratch rather than from baseParams. It sends user_type as
            // the literal "POS", sends branch_id as an array, and adds user_device_id.
            val params = JSONObject().apply {
                put("access_token", prefs.token)
                put("branch_id", branchIdArray())
                put("restaurant_id", prefs.restaurentid)
                put("till_balance", openingBalance)
                put("till_name", tillName)
                put("user_device_id", prefs.deviceID)
                put("user_id", prefs.userid)
                put("user_type", "POS")
                put("timezone", prefs.timeZoneId)
            }
            val result = repository.addTillData(params)
            withContext(Dispatchers.Main) { handleAddTillDataResult(result, onSuccess) }
        }
    }

    /** note is the close-drawer / over-shortage note, sent with the counted cash. */
    fun closeTill(tillId: String, closingBalance: String, note: String, onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val params = baseParams().apply {
                put("till_id", tillId)
                put("closing_balance", closingBalance)
                put("note", note)
            }
            val result = repository.closeTill(params)
            withContext(Dispatchers.Main) { handleCloseTillResult(result, onSuccess) }
        }
    }

    fun cashDrop(tillId: String, amount: String, note: String, onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // Because JSONObject.put replaces existing keys, several baseParams entries are
            // overwritten here. branch_id becomes the array from branchIdArray, user_type becomes
            // "pos" and timezone becomes "1". For example, a stored branch id of "" is sent as
            // branch_id ["0"].
            val params = baseParams().apply {
                put("note", note)
                put("access_token", prefs.token)
                put("cash_balance", amount)
                put("branch_id", branchIdArray())
                put("restaurant_id", prefs.restaurentid)
                put("till_id", tillId)
                put("user_device_id", prefs.deviceID)
                put("user_id", prefs.userid)
                put("user_type", "pos")
                put("timezone", "1")
            }
            val result = repository.cashDrop(params)
            withContext(Dispatchers.Main) { handleCashDropResult(result, onSuccess) }
        }
    }

    fun addPayIn(tillId: String, amount: String, note: String, onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // Same request shape as cashDrop, except the amount goes under "total" and "name" is
            // sent empty.
            val params = baseParams().apply {
                put("note", note)
                put("access_token", prefs.token)
                put("name", "")
                put("branch_id", branchIdArray())
                put("restaurant_id", prefs.restaurentid)
                put("till_id", tillId)
                put("total", amount)
                put("user_device_id", prefs.deviceID)
                put("user_id", prefs.userid)
                put("user_type", "pos")
                put("timezone", "1")
            }
            val result = repository.addPayIn(params)
            withContext(Dispatchers.Main) { handlePayInResult(result, onSuccess) }
        }
    }

    fun addPayOut(tillId: String, amount: String, note: String, onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // Mirrors addPayIn key for key; only the repository call, and therefore the endpoint,
            // differs.
            val params = baseParams().apply {
                put("note", note)
                put("access_token", prefs.token)
                put("name", "")
                put("branch_id", branchIdArray())
                put("restaurant_id", prefs.restaurentid)
                put("till_id", tillId)
                put("total", amount)
                put("user_device_id", prefs.deviceID)
                put("user_id", prefs.userid)
                put("user_type", "pos")
                put("timezone", "1")
            }
            val result = repository.addPayOut(params)
            withContext(Dispatchers.Main) { handlePayOutResult(result, onSuccess) }
        }
    }

    /**
     * Runs the close-day check; when it passes, handleCheckResult sends emp_close_day and onSuccess
     * fires once the day is closed.
     */
    fun checkAndCloseDay(onSuccess: () -> Unit) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val checkResult = repository.checkCloseDay(baseParams())
            withContext(Dispatchers.Main) { handleCheckResult(checkResult, onSuccess) }
        }
    }

    /** check_add_till: onSuccess when the server lets this user open a till (the form comes next). */
    fun checkAddTill(onSuccess: () -> Unit) = tillAction(onSuccess, { it.message }) { repository.checkAddTill(baseParams()) }

    /**
     * JSONObject.put returns the same object, so the till id is added to a fresh base object in a
     * single expression.
     */
    fun activeTill(tillId: String, onSuccess: () -> Unit) =
        tillAction(onSuccess, { it.message }) { repository.activeTill(baseParams().put("till_id", tillId)) }

    fun holdTill(tillId: String, onSuccess: () -> Unit) =
        tillAction(onSuccess, { it.message }) { repository.holdTill(baseParams().put("till_id", tillId)) }

    /** print_till_report, then the receipt it returns through EscPosPrinter ("Close & Print"). */
    fun printTillReport(tillId: String) = tillAction({}, { it.message }) {
        // This block runs as tillAction's call inside the IO coroutine, so both the request and
        // the printing stay off the main thread.
        when (val result = repository.printTillReport(baseParams().put("till_id", tillId))) {
            is ApiResult.Success -> {
                val receipt = result.data.data
                // The second element of printAll's pair is taken as the failure cause, and null
                // means the print went through. A reply without receipt data is turned into a
                // cause too, so nothing is printed.
                val cause = if (receipt == null) IllegalStateException("No till report to print")
                else EscPosPrinter.printAll(receipt).second
                // A successful print passes the original reply on, so tillAction shows the
                // server's message. Otherwise the error text comes from the cause; for example, a
                // cause with message "timeout" gives "Print failed: timeout" with code 500.
                if (cause == null) result else ApiResult.Error(500, "Print failed: ${cause.message}")
            }
            else -> result
        }
    }

    /** Sends [call] and shows the reply's [message]: success (then onSuccess) or error. */
    private fun <T> tillAction(onSuccess: () -> Unit, message: (T) -> String?, call: suspend () -> ApiResult<T>) {
        _isLoading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val result = call()
            withContext(Dispatchers.Main) {
                // Loading is cleared before branching, so it ends for every outcome, including
                // ApiResult kinds other than Success and Error.
                _isLoading.value = false
                // Any other ApiResult kind leaves both messages unchanged and does not call
                // onSuccess.
                when (result) {
                    is ApiResult.Success -> {
                        // A null reply message becomes "", which still clears any earlier success
                        // text.
                        _successMessage.value = message(result.data) ?: ""
                        onSuccess()
                    }
                    is ApiResult.Error -> _errorMessage.value = result.message
                    else -> Unit
                }
            }
        }
    }

}
