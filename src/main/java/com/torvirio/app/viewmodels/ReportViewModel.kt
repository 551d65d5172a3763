/*
 * Drives the till report screen by holding a ReportUiState in a StateFlow and replacing it with
 * copies as the user changes the filter, dates, branches and selected stat card. Filter, date and
 * branch actions only edit state. The summary is fetched by loadTillReport, which runs at
 * construction and on onApply, and a successful summary refetches details for any selected card.
 * Each request is built on an IO coroutine from the state at that moment plus stored session
 * values. Results are written back on the main dispatcher. Dates are kept as dd-MM-yyyy and
 * converted to yyyy-MM-dd for requests.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.report.ReportDetailType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.repositories.ApiResult
import com.torvirio.app.repositories.ReportRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Today's date as dd-MM-yyyy in the default locale
internal fun todayStr(): String =
    SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())

class ReportViewModel {

    private val repository = ReportRepository()
    private val prefs = AppPreferences

    private val _uiState = MutableStateFlow(ReportUiState())
    val uiState: StateFlow<ReportUiState> = _uiState

    private val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())

    // A missing stored role becomes an empty string, so it matches neither privileged role.
    private val roleId get() = prefs.roleid ?: ""
    // Only roles "2" and "4" get the filter controls, and the same pair is exempt from the branch
    // restriction in init.
    val showFilters get() = roleId == "2" || roleId == "4"

    init {
        // Roles other than 2 and 4 start restricted to their own branch
        val branchId = prefs.branchid
        // Other roles with a stored branch id are pinned to that one branch before the first
        // request, so the initial summary is scoped to it.
        if (roleId != "2" && roleId != "4" && !branchId.isNullOrEmpty()) {
            _uiState.value = _uiState.value.copy(selectedBranchIds = setOf(branchId))
        }
        // The first summary uses the default Today range.
        loadTillReport()
    }

    // ─── Actions ──────────────────────────────────────────────────────────

    fun onFilterChanged(filter: String) {
        val cal = Calendar.getInstance()
        val todayDate = sdf.format(Date())

        // Each case yields a dd-MM-yyyy pair, and an unknown filter name falls back to today.
        val (from, to) = when (filter) {
            "Today" -> todayDate to todayDate
            "Yesterday" -> {
                cal.add(Calendar.DAY_OF_YEAR, -1)
                val d = sdf.format(cal.time)
                d to d
            }
            "Last Week" -> {
                // With Monday as the first day, stepping back a week and setting Monday then
                // Sunday gives the previous Monday-to-Sunday week; from a Wednesday that is the
                // Monday nine days back to the Sunday three days back.
                cal.firstDayOfWeek = Calendar.MONDAY
                cal.add(Calendar.WEEK_OF_YEAR, -1)
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                val start = sdf.format(cal.time)
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                val end = sdf.format(cal.time)
                start to end
            }
            "Last Month" -> {
                // Calendar clamps the day when the month is shorter, so from March 31 this lands
                // on February's last day. getActualMaximum then gives 28 or 29 for the range end,
                // and day 1 gives the start.
                cal.add(Calendar.MONTH, -1)
                val last = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
                cal.set(Calendar.DAY_OF_MONTH, last)
                val end = sdf.format(cal.time)
                cal.set(Calendar.DAY_OF_MONTH, 1)
                val start = sdf.format(cal.time)
                start to end
            }
            "Custom Range" -> {
                // Don't change dates here - user will pick them
                _uiState.value = _uiState.value.copy(selectedFilter = filter)
                // Returns early so the previous dates stay until onCustomDatesConfirmed supplies
                // new ones.
                return
            }
            else -> todayDate to todayDate
        }
        _uiState.value = _uiState.value.copy(selectedFilter = filter, fromDate = from, toDate = to)
    }

    fun onCustomDatesConfirmed(from: String, to: String) {
        // Only the range changes; nothing is fetched until onApply.
        _uiState.value = _uiState.value.copy(fromDate = from, toDate = to)
    }

    fun onApply() = loadTillReport()

    fun onBranchToggled(branchId: String) {
        // Flips membership of the id, then rewrites every branch's isSelected flag from the new
        // set so the list and the set agree. No request is made here.
        val selected = _uiState.value.selectedBranchIds.toMutableSet()
        if (selected.contains(branchId)) selected.remove(branchId)
        else selected.add(branchId)
        val updated = _uiState.value.branchList.map {
            it.copy(isSelected = selected.contains(it.branchId))
        }
        _uiState.value = _uiState.value.copy(branchList = updated, selectedBranchIds = selected)
    }

    fun onStatCardClicked(type: ReportDetailType) {
        // Clearing detailData first keeps the previous card's rows from showing under the new type
        // while its request runs.
        _uiState.value = _uiState.value.copy(selectedDetailType = type, detailData = null)
        loadTillReportDetails(type)
    }

    fun onToggleTopItems() {
        _uiState.value = _uiState.value.copy(showAllTopItems = !_uiState.value.showAllTopItems)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = "")
    }

    // ─── API Calls ────────────────────────────────────────────────────────

    fun loadTillReport() {
        // The loading flag is raised before the coroutine starts, and any earlier error is
        // cleared.
        _uiState.value = _uiState.value.copy(isSummaryLoading = true, errorMessage = "")

        CoroutineScope(Dispatchers.IO).launch {
            // Params are read from state inside the coroutine, so they reflect the dates and
            // branches current when it runs.
            val params = buildBaseParams()
            params.put("customer_id", "0")
            params.put("start_date", formatToApiDate(_uiState.value.fromDate))
            params.put("end_date", formatToApiDate(_uiState.value.toDate))
            params.put("start_time", "00:00")
            params.put("end_time", "23:59")
            putBranchIds(params)

            val result = repository.getTillReport(params)

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> {
                        val data = result.data.data
                        // Build branch list from response on first load
                        val branchList = if (_uiState.value.branchList.isEmpty()) {
                            data?.branchList?.map {
                                BranchItem(it.branchId, it.branchName, it.isSelected)
                            } ?: _uiState.value.branchList
                        } else {
                            _uiState.value.branchList
                        }

                        _uiState.value = _uiState.value.copy(
                            isSummaryLoading = false,
                            summaryData = data,
                            branchList = branchList
                        )
                        // Reload details if a card is currently selected
                        _uiState.value.selectedDetailType?.let { loadTillReportDetails(it) }
                    }
                    is ApiResult.Error -> _uiState.value = _uiState.value.copy(
                        isSummaryLoading = false, errorMessage = result.message
                    )
                else -> _uiState.value = _uiState.value.copy(isSummaryLoading = false)
            }
            }
        }
    }

    private fun loadTillReportDetails(type: ReportDetailType) {
        _uiState.value = _uiState.value.copy(isDetailLoading = true)

        CoroutineScope(Dispatchers.IO).launch {
            val params = buildBaseParams()
            params.put("customer_id", "0")
            params.put("start_date", formatToApiDate(_uiState.value.fromDate))
            params.put("end_date", formatToApiDate(_uiState.value.toDate))
            params.put("start_time", "00:00")
            params.put("end_time", "23:59")
            params.put("report_type", type.apiKey)

            // branch_id as array for detail API
            val selectedIds = _uiState.value.selectedBranchIds
            // An empty selection is sent here as the array ["0"], while the summary request sends
            // an empty string instead.
            val idList: Collection<String> = if (selectedIds.isEmpty()) listOf("0") else selectedIds
            params.put("branch_id", org.json.JSONArray(idList))
            // This replaces the timezone value put by buildBaseParams with "1".
            params.put("timezone", "1")

            val result = repository.getTillReportDetails(params)

            withContext(Dispatchers.Main) {
                // A result for a card that is no longer selected is dropped, so a slow earlier
                // response cannot overwrite the newer card's data. The newer request clears the
                // loading flag itself.
                if (_uiState.value.selectedDetailType != type) return@withContext
                when (result) {
                    is ApiResult.Success -> _uiState.value = _uiState.value.copy(
                        isDetailLoading = false, detailData = result.data.data
                    )
                    is ApiResult.Error -> _uiState.value = _uiState.value.copy(
                        isDetailLoading = false, errorMessage = result.message
                    )
        else -> _uiState.value = _uiState.value.copy(isDetailLoading = false)
            }
            }
        }
    }

    // ─── Helpers ──────────────────────────────────────────────────────────

    private fun buildBaseParams(): JSONObject {
        // Session fields shared by both requests; callers then add the range, branch and report
        // keys.
        return JSONObject().apply {
            put("access_token", prefs.token)
            put("restaurant_id", prefs.restaurentid)
            put("user_id", prefs.userid)
            put("user_device_id", prefs.deviceID)
            put("user_type", prefs.usertype)
            put("timezone", prefs.timeZoneId)
        }
    }

    private fun putBranchIds(params: JSONObject) {
        val selectedIds = _uiState.value.selectedBranchIds
        if (selectedIds.isEmpty()) {
            // With no selection the key holds an empty string rather than an array.
            params.put("branch_id", "")
        } else {
            params.put("branch_id", org.json.JSONArray(selectedIds.toList()))
        }
    }

    private fun formatToApiDate(ddMMyyyy: String): String {
        return try {
            // Parses dd-MM-yyyy and re-emits it year-first as yyyy-MM-dd for the API.
            val date = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(ddMMyyyy) ?: Date()
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
        } catch (e: Exception) {
            // If parsing throws, the input string is sent unchanged.
            ddMMyyyy
        }
    }
}
