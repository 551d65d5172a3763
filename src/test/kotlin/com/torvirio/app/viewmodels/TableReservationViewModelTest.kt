/*
 * Runs the reservation screen's flows through TableReservationViewModel: listing by tab and by
 * date, food and play bookings, cancelling with a refund, and assigning a table. Bookings involve
 * a customer lookup, a choice of table or slot, and a payment. Small extension helpers hide the
 * waits: vm logs in and waits for the first list, tab switches tabs and waits for rows, lookup
 * waits for the customer status, and submitAndWait returns the snackbar text. The booking steps
 * are checked in order because each submit reports the first field still missing.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.table.BookBy
import com.torvirio.app.data.model.table.BookingFor
import com.torvirio.app.data.model.table.PaymentType
import com.torvirio.app.data.model.table.ReservationTab
import com.torvirio.app.data.preferences.AppPreferences
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** The reservation jobs through the view model that TableReservationScreen drives, against the stand-in. */
class TableReservationViewModelTest {
    private fun vm(): TableReservationViewModel {
        emailLogin("manager@trattoriaverde.in", "manager123")
        // The initial load must finish with rows, so the tests can pick reservations from the
        // state straight away.
        return TableReservationViewModel().also { vm -> assertTrue(waitFor { !vm.uiState.value.isListLoading && vm.uiState.value.reservations.isNotEmpty() }) }
    }

    /**
     * A getter, so every read returns the current uiState value and sees updates made after
     * earlier calls.
     */
    private val TableReservationViewModel.s get() = uiState.value

    private fun TableReservationViewModel.tab(tab: ReservationTab): List<String> {
        selectTab(tab)
        // A tab counts as loaded only once it has rows, so this helper suits tabs the seed fills;
        // an empty tab would fail the assertion.
        assertTrue(waitFor { !s.isListLoading && s.reservations.isNotEmpty() })
        return s.reservations.map { it.orderId }
    }

    private fun TableReservationViewModel.lookup(number: String, status: CustomerStatus) {
        setCustomerNumber(number)
        // The wait ends when the lookup has classified the number, for example EXISTING for a
        // known customer, whose name is then filled in.
        assertTrue(waitFor { s.customerStatus == status })
    }

    /** Shows the message and waits for the submit to end; returns the snackbar text. */
    private fun TableReservationViewModel.submitAndWait(): String {
        submitBooking()
        assertTrue(waitFor { !s.isSubmitting && s.snackbarMessage.isNotEmpty() })
        // The snackbar is cleared after it is read, so the next submitAndWait waits for a new
        // message instead of returning this one.
        return s.snackbarMessage.also { clearSnackbar() }
    }

    /** Job 1: the four tabs and the date filter. */
    @Test
    fun `tabs list their bookings and the date filter narrows them`() {
        val vm = vm()
        assertTrue("RSV1002" in vm.tab(ReservationTab.FUTURE))
        assertTrue("RSV1003" in vm.tab(ReservationTab.CANCELLED))
        assertTrue("RSV1000" in vm.tab(ReservationTab.HISTORY))
        assertTrue(vm.tab(ReservationTab.ACTIVE).containsAll(listOf("RSV1002", "RSV1004")))
        // The same todayStr(2) string is used both as the filter and as the reservationDate that
        // every returned row must carry.
        val inTwoDays = vm.todayStr(2)
        vm.setFilterDate(inTwoDays)
        // The date is set first and the list is then fetched. The wait below accepts only a list
        // whose dates are all that one day.
        vm.loadReservations()
        assertTrue(waitFor { vm.s.reservations.map { it.reservationDate }.toSet() == setOf(inTwoDays) })
        assertEquals(inTwoDays, vm.s.filterDate)
    }

    /** Job 2: a food booking, its field checks, the customer lookup and the token payment. */
    @Test
    fun `a food booking needs its fields, looks up the customer and shows in the active tab`() {
        val vm = vm()
        vm.showAddForm()
        // An empty form reports the customer number first, before any other field.
        assertEquals("Please enter customer number", vm.submitAndWait())
        vm.lookup("9822233344", CustomerStatus.EXISTING)
        assertEquals("Kavya Iyer", vm.s.customerName)
        assertEquals("Please enter number of person", vm.submitAndWait())
        vm.setNoOfPersons("2")
        vm.setSelectedDate(vm.todayStr(1))
        vm.selectFoodTime(listOf("13:00"))
        // Passing true leads to the table dialog and passing false to the slot dialog, as the
        // waits after each call show.
        vm.fetchAvailability(true)
        assertTrue(waitFor { vm.s.showTableDialog })
        val t1 = vm.s.availableTables.first { it.tableName == "T1" }
        // confirmTableSelection returns the amount due for the chosen tables, here 200 for table
        // T1, and moves the form to the payment step.
        assertEquals("200", vm.confirmTableSelection(listOf(t1.tableId), listOf("T1")))
        assertTrue(vm.s.showPayment)
        assertEquals("Please select payment method", vm.submitAndWait())
        vm.setPaymentType(PaymentType.CASH)
        assertTrue(vm.submitAndWait().startsWith("Table booked for Kavya Iyer"))
        // The new booking is found by table and date in the list reloaded after the submit, and
        // the selected tab is then ACTIVE.
        assertTrue(waitFor { vm.s.reservations.any { it.tableName == listOf("T1") && it.reservationDate == vm.todayStr(1) } })
        assertEquals(ReservationTab.ACTIVE, vm.s.selectedTab)
    }

    /** Job 3: play by table (its slot list, a slot conflict accepted) and by slot (then its tables and payment). */
    @Test
    fun `a play table books by table with a slot conflict and by slot with payment`() {
        val vm = vm()
        vm.showAddForm()
        vm.setBookingFor(BookingFor.PLAY)
        // Choosing a play booking defaults the mode to booking by table.
        assertEquals(BookBy.TABLE, vm.s.bookBy)
        vm.lookup("9000000001", CustomerStatus.NEW)
        vm.setCustomerName("Kabir Mehta")
        vm.setSelectedDate(vm.todayStr(2))
        vm.fetchAvailability(true)
        assertTrue(waitFor { vm.s.showTableDialog })
        // The returned amount is kept in payTablePaymentAmount because confirmSlotSelection later
        // takes it as its amount argument.
        AppPreferences.payTablePaymentAmount = vm.confirmTableSelection(listOf(7), listOf("Snooker 1"))
        assertEquals("400", AppPreferences.payTablePaymentAmount)
        vm.fetchAvailability(false)
        assertTrue(waitFor { vm.s.showSlotDialog })
        assertEquals(listOf(7), vm.s.selectedTableIds, "fetching the slots keeps the chosen table")
        assertTrue(vm.s.availableSlots.any { it.availableTime == "18:00 - 19:00" })
        vm.confirmSlotSelection(listOf("18:00 - 19:00"), AppPreferences.payTablePaymentAmount ?: "")
        // Picking a slot that the table already holds raises a conflict dialog. acceptSlotConflict
        // then keeps the slot as selected.
        assertTrue(waitFor { vm.s.showSlotConflictDialog })
        assertTrue(vm.s.slotConflictMessage.contains("already has a booking"))
        vm.acceptSlotConflict()
        assertEquals(listOf("18:00 - 19:00"), vm.s.selectedTimes)
        assertEquals("400", vm.s.paymentAmount, "accepting the conflict keeps the table's amount")
        assertEquals("Please select payment method", vm.submitAndWait())
        vm.setPaymentType(PaymentType.CASH)
        assertTrue(vm.submitAndWait().startsWith("Table booked for Kabir Mehta"))

        vm.showAddForm()
        vm.setBookingFor(BookingFor.PLAY)
        // The second play booking goes the other way round: slot first, then the tables free in
        // that slot.
        vm.setBookBy(BookBy.SLOT)
        vm.lookup("9000000001", CustomerStatus.NEW)
        vm.setCustomerName("Kabir Mehta")
        vm.setSelectedDate(vm.todayStr(2))
        vm.fetchAvailability(false)
        assertTrue(waitFor { vm.s.showSlotDialog })
        assertTrue(vm.s.availableSlots.any { it.availableTime == "11:00 - 12:00" })
        vm.confirmSlotSelection(listOf("11:00 - 12:00"), AppPreferences.payTablePaymentAmount ?: "")
        assertTrue(waitFor { vm.s.selectedTimes.isNotEmpty() && !vm.s.showSlotDialog })
        vm.fetchAvailability(true)
        assertTrue(waitFor { vm.s.showTableDialog })
        // Both play tables are listed for the chosen slot, and picking Pool 1 returns 300 instead
        // of the 400 passed with the slot.
        assertEquals(listOf("Pool 1", "Snooker 1"), vm.s.availableTables.map { it.tableName })
        assertEquals("300", vm.confirmTableSelection(listOf(6), listOf("Pool 1")))
        vm.setPaymentType(PaymentType.CARD)
        assertTrue(vm.submitAndWait().startsWith("Table booked for Kabir Mehta"))
        // Both play bookings of the new customer appear in the reloaded list, counted by full
        // name.
        assertTrue(waitFor { vm.s.reservations.count { it.fullName == "Kabir Mehta" } == 2 })
    }

    /** Job 4: cancel, refund dialog checks, and the booking moves to the cancelled tab. */
    @Test
    fun `cancelling a booking asks for the refund method and moves it to the cancelled tab`() {
        val vm = vm()
        vm.selectTab(ReservationTab.ACTIVE)
        assertTrue(waitFor { vm.s.reservations.any { it.orderId == "RSV1001" } })
        vm.requestCancelBooking(vm.s.reservations.first { it.orderId == "RSV1001" })
        assertTrue(vm.s.showCancelConfirmDialog)
        // proceedToRefund fills refundAmount with the booking's 200. confirmRefund refuses with a
        // message until a refund type is set.
        vm.proceedToRefund()
        assertEquals("200", vm.s.refundAmount)
        vm.confirmRefund()
        assertEquals("Please select payment method", vm.s.snackbarMessage)
        vm.setRefundType(PaymentType.UPI)
        vm.confirmRefund()
        assertTrue(waitFor { !vm.s.showRefundDialog })
        assertEquals("Booking RSV1001 cancelled, refund 200 by upi", vm.s.snackbarMessage)
        assertTrue(waitFor { vm.s.reservations.none { it.orderId == "RSV1001" } }, "the active tab reloads without it")
        assertTrue("RSV1001" in vm.tab(ReservationTab.CANCELLED))
        // The row in the cancelled tab carries the refund amount recorded by the cancel.
        assertEquals("200", vm.s.reservations.first { it.orderId == "RSV1001" }.refundAmount)
    }

    /** Job 5: assigning a table; a refusal of the server keeps the dialog open with its message. */
    @Test
    fun `assigning a table to a booking shows it on the card, a refused one keeps the dialog`() {
        val vm = vm()
        val item = vm.s.reservations.first { it.orderId == "RSV1004" }
        vm.openAssignTableDialog(item)
        assertTrue(waitFor { vm.s.showAssignTableDialog && !vm.s.isAssignTableLoading })
        assertTrue(vm.s.assignTableList.map { it.tableName }.containsAll(listOf("T1", "T5")))
        // The empty selection is refused locally and its message is checked without a wait. The
        // unknown id 99 goes to the server, and that refusal is awaited.
        vm.confirmAssignTable(emptyList(), emptyList())
        assertEquals("Please select a table", vm.s.snackbarMessage)
        vm.confirmAssignTable(listOf(99), listOf("?"))
        assertTrue(waitFor { !vm.s.isAssigningTable && vm.s.snackbarMessage == "Unknown table 99" })
        assertTrue(vm.s.showAssignTableDialog)
        vm.confirmAssignTable(listOf(5), listOf("T5"))
        assertTrue(waitFor { !vm.s.showAssignTableDialog })
        // The assigned table is checked on the reloaded card, which can arrive after the dialog
        // has closed.
        assertTrue(waitFor { vm.s.reservations.firstOrNull { it.orderId == "RSV1004" }?.tableName == listOf("T5") })
    }
}
