/*
 * Drives the table reservation screen: a reservation list filtered by tab and date, an add-booking
 * form, and dialogs for cancelling with a refund and for assigning tables. Every screen field
 * lives in one immutable TableReservationUiState held in a MutableStateFlow. Public setters
 * replace it with a copy. Network work runs in coroutines that call the repository and fold each
 * ApiResult back into that state, with errors sent to the snackbar fields. The form works as a
 * cascade (number, name, persons, date, times, tables, payment), so changing an earlier input
 * clears the later ones through the clear helpers. Availability is fetched with the date, persons,
 * times and tables already in state, and payment shows only once date, times and tables are all
 * set.
 */
package com.torvirio.app.viewmodels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.model.table.BookBy
import com.torvirio.app.data.model.table.BookingFor
import com.torvirio.app.data.model.table.PaymentType
import com.torvirio.app.data.model.table.ReservationData
import com.torvirio.app.data.model.table.ReservationTab
import com.torvirio.app.data.model.table.ReservationTableItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.repositories.ApiResult
import com.torvirio.app.repositories.TableReservationRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A repository can be passed in; otherwise a new TableReservationRepository is built.
 */
class TableReservationViewModel(
    private val repository: TableReservationRepository = TableReservationRepository()
) {
    /**
     * Every coroutine launched here runs on Dispatchers.Default. State writes go through
     * MutableStateFlow.update, which is atomic, so they can come from any thread.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Single source of truth for the screen; each change replaces the whole immutable state with a
     * copy.
     */
    private val _uiState = MutableStateFlow(TableReservationUiState())
    val uiState: StateFlow<TableReservationUiState> = _uiState.asStateFlow()

    /**
     * Food time dialog visibility is a Compose State kept outside uiState, and only the food time
     * methods below change it.
     */
    private val _showFoodTimeDialog = mutableStateOf(false)
    val showFoodTimeDialog: State<Boolean> = _showFoodTimeDialog

    // Slot times held while the slot conflict dialog is shown
    private var pendingSlotTimes: List<String>
    /**
     * Amount handed to confirmSlotSelection, parked together with pendingSlotTimes until
     * acceptSlotConflict applies both.
     */
    private var pendingPayTableAmount = ""

    /**
     * Starts loading the ACTIVE list at construction. pendingSlotTimes has no initializer, so it
     * gets its first value here.
     */
    init { loadReservations(ReservationTab.ACTIVE); pendingSlotTimes = emptyList()}

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun shouldShowPayment(s: TableReservationUiState) =
        s.selectedDate.isNotEmpty() && s.selectedTimes.isNotEmpty() && s.selectedTableIds.isNotEmpty()

    /**
     * For PLAY, sums bookingAmount over the selected tables, with null counting as 0; otherwise it
     * uses the token amount from the last availability fetch. The result is truncated to a whole
     * number: selected tables at "150.5" and "200" give 350.5, returned as "350". The booking type
     * is read from the current state, not from the arguments.
     */
    private fun calcPaymentAmount(
        tables: List<ReservationTableItem>,
        selectedIds: List<Int>,
        selectedTimes: List<String>
    ): String {
        var total = 0f
        if (_uiState.value.bookingFor == BookingFor.PLAY) {
            tables.filter { it.tableId in selectedIds }.forEach { table ->
                val amt = table.bookingAmount ?: "0"
                // Multiplying by 1 leaves the amount unchanged, so each selected table adds its
                // amount once.
                total += amt.toFloat() * 1
            }
        } else {
            total = _uiState.value.token_amount.toFloat()
        }
        return if (total != 0f) total.toInt().toString() else "0"
    }

    // ── Tab ───────────────────────────────────────────────────────────────────

    fun selectTab(tab: ReservationTab) {
        // Switching tab closes the form and empties the list and date filter before reloading, so
        // the old tab's rows are gone while the new ones load.
        _uiState.update { it.copy(
            selectedTab = tab, showAddForm = false, reservations = emptyList(),
            listError = "", filterDate = ""
        ) }
        loadReservations(tab)
    }

    // ── Add form ──────────────────────────────────────────────────────────────

    fun showAddForm() {
        // Resets the form to its start: FOOD booking, no book-by choice, default country code,
        // nothing selected, payment hidden. The list and the selected tab are left as they are.
        _uiState.update { it.copy(
            showAddForm = true, bookingFor = BookingFor.FOOD, bookBy = BookBy.NONE, countryCode = "+91",
            customerNumber = "", customerName = "", customerStatus = CustomerStatus.NONE,
            noOfPersons = "", selectedDate = "", selectedTimes = emptyList(), selectedTableIds = emptyList(),
            selectedTableNames = emptyList(), availableTables = emptyList(), availableSlots = emptyList(),
            showPayment = false, paymentAmount = "", paymentType = null, isSubmitting = false
        ) }
    }

    fun hideAddForm() {
        _uiState.update { it.copy(showAddForm = false) }
        // Closing the form reloads the list for the tab that is still selected.
        loadReservations(_uiState.value.selectedTab)
    }

    // ── Load list ─────────────────────────────────────────────────────────────

    fun loadReservations(tab: ReservationTab = _uiState.value.selectedTab, date: String = _uiState.value.filterDate, isListLoading : Boolean = true) {
        // Default arguments are read from the state when the call is made, so loadReservations()
        // reloads the current tab and filter date. Passing isListLoading = false refreshes without
        // raising the loading flag.
        scope.launch {
            _uiState.update { it.copy(isListLoading = isListLoading, listError = "") }
            val r = repository.getReservations(tab.apiStatus, date)
            // Only Success and Error change the state after the request. On Error the list is
            // emptied so old rows do not sit beside the message.
            if (r is ApiResult.Success) _uiState.update {
                it.copy(isListLoading = false, reservations = r.data.data) }
            else if (r is ApiResult.Error) _uiState.update {
                it.copy(isListLoading = false, reservations = emptyList(), listError = r.message) }
        }
    }
    /**
     * Only stores the date and closes the picker; the list is not fetched again until
     * loadReservations is called.
     */
    fun setFilterDate(date: String) { _uiState.update { it.copy(filterDate = date, showFilterDatePicker = false) } }
    fun setBookingFor(type: BookingFor) {
        // Choosing PLAY sets bookBy to TABLE, and any other type sets NONE. Everything from the
        // date onward is cleared because availability is fetched with the booking type.
        _uiState.update { it.copy(
            bookingFor = type,
            bookBy = if (type == BookingFor.PLAY) BookBy.TABLE else BookBy.NONE,
            selectedDate = "", selectedTimes = emptyList(), selectedTableIds = emptyList(),
            selectedTableNames = emptyList(), availableTables = emptyList(), availableSlots = emptyList(),
            showPayment = false, paymentAmount = "", paymentType = null
        ) }
    }

    fun setBookBy(bookBy: BookBy) {
        // The pay-table amount kept in AppPreferences is blanked along with the date, times,
        // tables and payment, because the book-by value is sent with every availability fetch.
        AppPreferences.payTablePaymentAmount = ""
        _uiState.update { it.copy(
            bookBy = bookBy, selectedDate = "", selectedTimes = emptyList(), selectedTableIds = emptyList(),
            selectedTableNames = emptyList(), availableTables = emptyList(), availableSlots = emptyList(),
            showPayment = false, paymentAmount = "", paymentType = null
        ) }
    }

    // ── Customer ──────────────────────────────────────────────────────────────

    fun setCountryCode(code: String) { _uiState.update { it.copy(countryCode = code) } }

    fun setCustomerNumber(number: String) {
        // Any edit drops the name and customer status, since they belonged to the previous number.
        _uiState.update { it.copy(customerNumber = number, customerName = "", customerStatus = CustomerStatus.NONE) }
        // A lookup starts once the number has at least 10 characters; shorter input sends no
        // query.
        if (number.length >= 10) lookupCustomer(number)
        // Persons, date, times, tables and payment are then wiped right away, without waiting for
        // the lookup.
        clearSelectionAfterNumber()
    }

    fun setCustomerName(name: String) {
        _uiState.update { it.copy(customerName = name) }
        clearAfterName()
    }

    /**
     * A Success result marks the customer EXISTING, and an Error with code 201 marks them NEW; any
     * other error leaves the status NONE. The country code is read when the coroutine starts.
     */
    private fun lookupCustomer(number: String) {
        scope.launch {
            val countryCode = _uiState.value.countryCode
            val r = repository.lookupCustomer(number,countryCode)
            if (r is ApiResult.Success) _uiState.update {
                // If the number changed while the request ran, the reply is dropped. For example,
                // typing 9876543210 and then an eleventh digit makes the reply for the ten-digit
                // number no longer match, so it is ignored.
                if (it.customerNumber != number) it
                else it.copy(customerName = r.data.customerName ?: "", customerStatus = CustomerStatus.EXISTING)
            } else if (r is ApiResult.Error && r.code == 201) _uiState.update {
                if (it.customerNumber != number) it
                else it.copy(customerName = "", customerStatus = CustomerStatus.NEW)
            }
        }
    }

    /**
     * Changing the person count clears everything from the date on, since availability is fetched
     * with noOfPersons.
     */
    fun setNoOfPersons(n: String) { _uiState.update { it.copy(noOfPersons = n) }; clearAfterPersons() }

    // ── Date / Time / Table slots ─────────────────────────────────────────────

    fun showDatePicker(show: Boolean) { _uiState.update { it.copy(showDatePicker = show) } }
    fun showFilterDatePicker(show: Boolean) { _uiState.update { it.copy(showFilterDatePicker = show) } }

    fun setSelectedDate(date: String) {
        // A new date invalidates every slot and table fetched for the old one, and the date picker
        // closes.
        _uiState.update { it.copy(
            selectedDate = date, selectedTimes = emptyList(), selectedTableIds = emptyList(),
            selectedTableNames = emptyList(), availableTables = emptyList(), availableSlots = emptyList(),
            showPayment = false, paymentAmount = "", paymentType = null, showDatePicker = false
        ) }
        clearAfterDate()
    }

    fun fetchAvailability(showTableDialog: Boolean, isSelectedTime: Boolean = true, isSelectedTableIds : Boolean = true ) {
        // The state is read once before launching, so the request uses the selections as they were
        // at the call. isSelectedTime and isSelectedTableIds let callers leave times or tables out
        // of the query.
        val s = _uiState.value
        scope.launch {
            _uiState.update { it.copy(isAvailabilityLoading = true) }
            val r = repository.getTimeAndTableList(
                selectedDate = s.selectedDate, bookingFor = s.bookingFor.value,
                bookBy = s.bookBy.value,noOfPerson = s.noOfPersons,
                selectedTimes = if(isSelectedTime) s.selectedTimes else emptyList(),
                selectedTableIds = if(isSelectedTableIds) s.selectedTableIds else emptyList()
            )
            if (r is ApiResult.Success) {
                _uiState.update {
                    // On success exactly one dialog opens: the table dialog when showTableDialog
                    // is true, otherwise the slot dialog. token_amount is stored here for the
                    // non-PLAY amount in calcPaymentAmount.
                    it.copy(
                        isAvailabilityLoading = false,
                        availableTables = r.data.data.tableList,
                        availableSlots = r.data.data.timeSlotList,
                        token_amount = r.data.tokenBookingAmount,
                        showTableDialog = showTableDialog,
                        showSlotDialog = !showTableDialog
                    )
                }
                // Fresh availability for the table dialog drops the earlier table picks and payment;
                // a slot fetch keeps the tables it was asked for (PLAY by table picks them first).
                if (showTableDialog) clearAfterTimeFood()
            } else if (r is ApiResult.Error) _uiState.update {
                // On error the loading flag is reset and the message goes to the snackbar; no
                // dialog opens.
                it.copy(isAvailabilityLoading = false, snackbarIsError = true, snackbarMessage = r.message) }
        }
    }

    fun confirmTableSelection(ids: List<Int>, names: List<String>): String {
        var autoAmount = ""
        // The amount is computed inside update, so the returned value comes from the lambda run
        // that was committed.
        _uiState.update { s ->
            autoAmount = calcPaymentAmount(s.availableTables, ids, s.selectedTimes)
            // Visibility is judged with the new ids applied, so it is true only if date and times
            // were already set. When it is false, paymentType is reset while paymentAmount still
            // holds the computed amount.
            val show = shouldShowPayment(s.copy(selectedTableIds = ids))
            s.copy(
                selectedTableIds = ids, selectedTableNames = names, showTableDialog = false,
                paymentAmount = autoAmount,
                paymentType = if (!show) null else s.paymentType,
                showPayment = show
            )
        }
        return autoAmount
    }

    fun dismissTableDialog() { _uiState.update { it.copy(showTableDialog = false) } }

    fun confirmSlotSelection(times: List<String>, payTablePaymentAmount : String) {
        // The date comes from the state at the call, and the times are the ones picked in the slot
        // dialog.
        val s = _uiState.value
        scope.launch {
            // Success applies the times directly. An error other than code 201 closes the slot
            // dialog and shows the message.
            val r = repository.checkSlotConflict(s.selectedDate, times)
            if (r is ApiResult.Success) {
                applySlotSelection(times, payTablePaymentAmount)
            } else if (r is ApiResult.Error) {
                if (r.code == 201) {
                    // Conflict: keep the times and ask for confirmation
                    pendingSlotTimes = times
                    pendingPayTableAmount = payTablePaymentAmount
                    _uiState.update { it.copy(showSlotDialog = false, showSlotConflictDialog = true, slotConflictMessage = r.message) }
                } else {
                    _uiState.update { it.copy(showSlotDialog = false, snackbarIsError = true, snackbarMessage = r.message) }
                }
            }
        }
        // This clears the payment right after launching, without waiting for the check.
        // applySlotSelection sets the amount again once the check succeeds or the conflict is
        // accepted.
        clearAfterTime()
    }

    private fun applySlotSelection(times: List<String>, payTablePaymentAmount : String = "") {
        // showPayment depends only on whether an amount was passed: "500" shows payment with 500,
        // and "" hides it. The date, times and tables check only decides whether paymentType is
        // kept. Both slot dialogs close.
        _uiState.update { s ->
            val updated = s.copy(selectedTimes = times)
            val show = shouldShowPayment(updated)
            s.copy(
                selectedTimes = times, showSlotDialog = false, showSlotConflictDialog = false,
                paymentAmount = if(payTablePaymentAmount.isNotEmpty()) payTablePaymentAmount else "",
                paymentType = if (!show) null else s.paymentType,
                showPayment = payTablePaymentAmount.isNotEmpty()
            )
        }
    }

    fun acceptSlotConflict() {
        // The amount parked with the conflicting times is applied along with them.
        applySlotSelection(pendingSlotTimes, pendingPayTableAmount)
        // Pending values are cleared after use so a later accept cannot apply them again.
        pendingSlotTimes = emptyList()
        pendingPayTableAmount = ""
    }

    fun dismissSlotConflict() {
        // Closing the conflict dialog leaves the times already in the state untouched.
        _uiState.update { it.copy(showSlotConflictDialog = false) }
        pendingSlotTimes = emptyList()
    }

    fun dismissSlotDialog() { _uiState.update { it.copy(showSlotDialog = false) } }

    fun setPaymentAmount(amount: String) { _uiState.update { it.copy(paymentAmount = amount) } }
    fun setPaymentType(type: PaymentType) { _uiState.update { it.copy(paymentType = type) } }

    // ── Food time dialog ──────────────────────────────────────────────────────

    fun openFoodTimeDialog() { _showFoodTimeDialog.value = true }
    fun closeFoodTimeDialog() { _showFoodTimeDialog.value = false }
    fun selectFoodTime(times: List<String>) {
        // The amount comes from the tables already selected and is kept only if date, times and
        // tables are all set. For example, with no tables picked yet, show is false, so the amount
        // becomes "" and paymentType null.
        _uiState.update { s ->
            val autoAmount = calcPaymentAmount(s.availableTables, s.selectedTableIds, times)
            val s2 = s.copy(selectedTimes = times)
            val show = shouldShowPayment(s2)
            s.copy(
                selectedTimes = times,
                paymentAmount = if(show) autoAmount else "",
                paymentType = if (!show) null else s.paymentType,
                showPayment = show
            )
        }
        _showFoodTimeDialog.value = false
    }

    // ── Submit booking ────────────────────────────────────────────────────────

    fun submitBooking() {
        // Validation runs on one read of the state; the first failing rule in the when below sets
        // the snackbar message and the method returns.
        val s = _uiState.value
        val error = when {
            s.customerNumber.isEmpty() -> "Please enter customer number"
            // Numbers of 1 to 6 characters are rejected; 7 or more pass this rule.
            s.customerNumber.length < 7 -> "Please enter valid customer number"
            s.customerName.isEmpty() -> "Please enter customer name"
            // Persons are checked only for FOOD. The next rule rejects text that parses to 0 or
            // does not parse, such as "0" or "abc".
            s.bookingFor == BookingFor.FOOD && s.noOfPersons.isEmpty() -> "Please enter number of person"
            (s.bookingFor == BookingFor.FOOD && (s.noOfPersons.toIntOrNull() ?: 0) == 0) -> "Please enter the valid number of person"
            s.selectedDate.isEmpty() -> "Please select date"
            s.selectedTimes.isEmpty() -> "Please select time"
            s.selectedTableIds.isEmpty() -> "Please select table"
            // Payment fields are required only while the payment section is shown.
            s.showPayment && s.paymentAmount.isEmpty() -> "Please enter payment amount"
            s.showPayment && s.paymentType == null -> "Please select payment method"
            else -> null
        }
        if (error != null) { _uiState.update { it.copy(snackbarIsError = true, snackbarMessage = error) }; return }

        scope.launch {
            _uiState.update { it.copy(isSubmitting = true) }
            // The request is built from the validated snapshot, so edits made while submitting are
            // not sent.
            val r = repository.bookTable(
                selectedDate = s.selectedDate, bookingFor = s.bookingFor.value,
                bookBy = s.bookBy.value, selectedTimes = s.selectedTimes,
                selectedTableIds = s.selectedTableIds, countryCode = s.countryCode,
                customerNumber = s.customerNumber, customerName = s.customerName,
                noOfPerson = s.noOfPersons, bookingAmount = s.paymentAmount,
                bookingPaymentType = s.paymentType?.apiValue ?: ""
            )
            if (r is ApiResult.Success) {
                // Success returns to the ACTIVE tab with the form closed and reloads that tab; the
                // server message shows as a non-error snackbar.
                _uiState.update { it.copy(
                    selectedTab = ReservationTab.ACTIVE, showAddForm = false,
                    isSubmitting = false, snackbarIsError = false,
                    snackbarMessage = r.data.message
                ) }
                loadReservations(ReservationTab.ACTIVE)
            } else if (r is ApiResult.Error) _uiState.update {
                it.copy(isSubmitting = false, snackbarIsError = true, snackbarMessage = r.message) }
        }
    }

    // ── Cancel booking ────────────────────────────────────────────────────────

    fun requestCancelBooking(item: ReservationData) {
        // Only stores the booking and shows the confirmation; nothing is sent yet.
        _uiState.update { it.copy(showCancelConfirmDialog = true, pendingCancelItem = item) }
    }

    fun dismissCancelConfirm() { _uiState.update { it.copy(showCancelConfirmDialog = false, pendingCancelItem = null) } }

    /** Moves from the cancel confirmation to the refund dialog, prefilled with the booking amount. */
    fun proceedToRefund() {
        // Without a pending item nothing happens. The item stays pending so confirmRefund can use
        // it.
        val item = _uiState.value.pendingCancelItem ?: return
        // refundType is reset, so a method has to be picked again for every cancellation.
        _uiState.update { it.copy(
            showCancelConfirmDialog = false,
            showRefundDialog = true,
            refundAmount = item.bookingAmount,
            refundType = null
        ) }
    }

    fun setRefundAmount(amount: String) { _uiState.update { it.copy(refundAmount = amount) } }
    fun setRefundType(type: PaymentType) { _uiState.update { it.copy(refundType = type) } }

    fun dismissRefundDialog() {
        // Closing the refund dialog also drops the pending booking, so confirmRefund would then do
        // nothing.
        _uiState.update { it.copy(pendingCancelItem = null, showRefundDialog = false, refundAmount = "", refundType = null) }
    }

    fun confirmRefund() {
        // Checks run on one snapshot: first the method, then the amount, each with its own
        // snackbar message.
        val s = _uiState.value
        val item = s.pendingCancelItem ?: return
        if (s.refundType == null) { _uiState.update { it.copy(snackbarIsError = true, snackbarMessage = "Please select payment method") }; return }
        if (s.refundAmount.isEmpty()) { _uiState.update { it.copy(snackbarIsError = true, snackbarMessage = "Please enter refund amount") }; return }

        scope.launch {
            _uiState.update { it.copy(isRefunding = true) }
            // Use first table ID if available, otherwise blank
            val firstTableId = item.tableId.firstOrNull() ?: ""
            // refundType!! cannot fail here because the same snapshot s passed the null check
            // above.
            val r = repository.cancelBooking(
                orderId = item.orderId, tableId = firstTableId,
                paymentAmount = s.refundAmount, paymentType = s.refundType!!.apiValue
            )
            if (r is ApiResult.Success) {
                _uiState.update { it.copy(pendingCancelItem = null, isRefunding = false, showRefundDialog = false, refundAmount = "", refundType = null, snackbarIsError = false, snackbarMessage = r.data.message ?: "Booking cancelled")  }
                // Reloads the current tab and filter date after the cancellation.
                loadReservations()
            } else if (r is ApiResult.Error) {
                _uiState.update { it.copy(isRefunding = false, snackbarIsError = true, snackbarMessage = r.message) }
            }
        }
    }

    /**
     * Only the message is blanked; snackbarIsError keeps its last value.
     */
    fun clearSnackbar() { _uiState.update { it.copy(snackbarMessage = "") } }

    fun getFormDateRange(): Pair<Long, Long> {
        // Booking form range runs from now through 6 days ahead, which is 7 calendar days. Both
        // ends carry the current time of day.
        val min = Calendar.getInstance()
        val max = Calendar.getInstance(); max.add(Calendar.DAY_OF_YEAR, 6)
        return Pair(min.timeInMillis, max.timeInMillis)
    }

    // Date ranges for filter picker
    fun getFutureDateRange(): Pair<Long, Long> {
        // Tomorrow through 6 days ahead; today is excluded.
        val min = Calendar.getInstance(); min.add(Calendar.DAY_OF_YEAR, 1)
        val max = Calendar.getInstance(); max.add(Calendar.DAY_OF_YEAR, 6)
        return Pair(min.timeInMillis, max.timeInMillis)
    }
    fun getPastDateRange(): Pair<Long, Long> {
        // Six days ago through now.
        val min = Calendar.getInstance(); min.add(Calendar.DAY_OF_YEAR, -6)
        val max = Calendar.getInstance()
        return Pair(min.timeInMillis, max.timeInMillis)
    }

    fun todayStr(offsetDays: Int = 0): String {
        // Formats today shifted by offsetDays as dd-MM-yyyy. An offsetDays of 1 gives tomorrow,
        // and Calendar rolls the month and year when the shift crosses them.
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offsetDays) }
        return SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(cal.time)
    }

    /**
     * Messages set from outside are always shown as errors.
     */
    fun setSnackbarMessage(message: String) {
        _uiState.update { it.copy(snackbarMessage = message, snackbarIsError = true) }    }

    // ── Assign Table dialog ───────────────────────────────────────────────────

    /**
     * Opens the assign table dialog in a loading state, then loads the
     * available table list for the booking from the API.
     */
    fun openAssignTableDialog(item: ReservationData) {
        // The list is emptied and the booking stored before the request, so tables from an earlier
        // booking are never shown while loading.
        _uiState.update { it.copy(showAssignTableDialog = true, assignTableList = emptyList(), isAssignTableLoading = true, pendingAssignItem = item) }
        scope.launch {
            val r = repository.getAssignTableList(item.orderId)
            if (r is ApiResult.Success) {
                // A missing data or tableList becomes an empty list, and null entries are dropped.
                val tables = r.data.data?.tableList ?: emptyList()
                _uiState.update { it.copy(assignTableList = tables.filterNotNull(), isAssignTableLoading = false) }
            } else if (r is ApiResult.Error) {
                // On error the dialog closes rather than staying open empty.
                _uiState.update { it.copy( snackbarIsError = true, snackbarMessage = r.message, showAssignTableDialog = false, isAssignTableLoading = false) }
            }
        }
    }

    /**
     * Assigns the selected tables to the pending booking, then reloads the reservation list.
     */
    fun confirmAssignTable(ids: List<Int>, names: List<String>) {
        // Requires a booking stored by openAssignTableDialog; without one the call does nothing.
        val item = _uiState.value.pendingAssignItem ?: return
        // An empty pick is rejected with a snackbar before any request is made.
        if (ids.isEmpty()) {
            _uiState.update { it.copy(snackbarIsError = true, snackbarMessage = "Please select a table") }
            return
        }
        scope.launch {
            _uiState.update { it.copy(isAssigningTable = true) }
            val r = repository.assignTable(orderId = item.orderId, tableIds = ids)
            if (r is ApiResult.Success) {
                _uiState.update { it.copy(
                    isAssigningTable = false,
                    showAssignTableDialog = false,
                    assignTableList = emptyList(),
                    isAssignTableLoading = false,
                    snackbarIsError = false,
                    snackbarMessage = r.data.message ?: "Table assigned successfully"
                ) }
                loadReservations()   // refresh list to reflect new table assignment
            } else if (r is ApiResult.Error) {
                _uiState.update { it.copy(isAssigningTable = false, snackbarIsError = true, snackbarMessage = r.message) }
            }
        }
    }

    fun dismissAssignTableDialog() {
        // Clears the pending booking, so confirmAssignTable does nothing until the dialog is
        // opened again.
        _uiState.update { it.copy(showAssignTableDialog = false, pendingAssignItem = null, assignTableList = emptyList()) }
    }

    // ── Private clear helpers ─────────────────────────────────────────────────

    private fun clearSelectionAfterNumber() {
        // Each clear helper wipes the form fields downstream of one input. This one, for the
        // number, also drops name, status and persons. Slot and table lists and paymentType are
        // left as they are.
        _uiState.update { it.copy(
            customerName = "", customerStatus = CustomerStatus.NONE, noOfPersons = "",
            selectedDate = "", selectedTimes = emptyList(), selectedTableIds = emptyList(), selectedTableNames = emptyList(),
            paymentAmount = "", showPayment = false
        ) }
    }

    private fun clearAfterName() {
        // After a name change: persons and everything from the date on.
        _uiState.update { it.copy(
            noOfPersons = "", selectedDate = "",
            selectedTimes = emptyList(), selectedTableIds = emptyList(), selectedTableNames = emptyList(),
            paymentAmount = "", showPayment = false
        ) }
    }

    private fun clearAfterPersons() {
        // After a persons change: the date and everything after it.
        _uiState.update { it.copy(
            selectedDate = "",
            selectedTimes = emptyList(), selectedTableIds = emptyList(), selectedTableNames = emptyList(),
            paymentAmount = "", showPayment = false
        ) }
    }

    private fun clearAfterDate() {
        // After a date change: times, tables and payment; the date itself stays.
        _uiState.update { it.copy(
            selectedTimes = emptyList(), selectedTableIds = emptyList(), selectedTableNames = emptyList(),
            paymentAmount = "", showPayment = false
        ) }
    }

    private fun clearAfterTime() {
        // After a time change: only the payment amount and section.
        _uiState.update { it.copy(
            paymentAmount = "", showPayment = false
        ) }
    }

    private fun clearAfterTimeFood() {
        // Before a fresh table dialog: tables and payment are cleared, and the chosen times stay.
        _uiState.update { it.copy(
            selectedTableIds = emptyList(), selectedTableNames = emptyList(),
            paymentAmount = "", showPayment = false
        ) }
    }
}
