/*
 * Holds, as one immutable value, everything a table reservation screen shows. That covers the
 * selected tab with its reservation list and filter date, and the add-reservation form with
 * customer, date, time and table choices plus fetched availability. It also covers token and
 * payment fields, cancel and refund dialogs, table assignment, and general submit and snackbar
 * flags. Every field has a default, so a no-argument instance is the starting screen, and a change
 * is made by building a new instance.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.AssignTableItem
import com.torvirio.app.data.model.table.BookBy
import com.torvirio.app.data.model.table.BookingFor
import com.torvirio.app.data.model.table.PaymentType
import com.torvirio.app.data.model.table.ReservationData
import com.torvirio.app.data.model.table.ReservationSlotItem
import com.torvirio.app.data.model.table.ReservationTab
import com.torvirio.app.data.model.table.ReservationTableItem

/**
 * As a data class, equals compares every field, so two snapshots differ if any single flag or list
 * differs, and copy() replaces only the named fields while keeping the rest. Numeric inputs such
 * as noOfPersons, token_amount, paymentAmount and refundAmount are kept as text, with token_amount
 * starting at "0" while the payment and refund amounts start empty. selectedTableIds and
 * selectedTableNames are separate lists, and nothing here makes their lengths match. paymentType,
 * refundType, pendingCancelItem and pendingAssignItem default to null.
 */
data class TableReservationUiState(

    // ── List Tab ──────────────────────────────────────────────────────
    val selectedTab: ReservationTab = ReservationTab.ACTIVE,
    val showAddForm: Boolean = false,
    val reservations: List<ReservationData> = emptyList(),
    val isListLoading: Boolean = false,
    val listError: String = "",

    // ── Filter ────────────────────────────────────────────────────────
    val filterDate: String = "",

    // ── Add Form ──────────────────────────────────────────────────────
    val bookingFor: BookingFor = BookingFor.FOOD,
    val bookBy: BookBy = BookBy.NONE,
    val countryCode: String = "+91",
    val customerNumber: String = "",
    val customerName: String = "",
    val customerStatus: CustomerStatus = CustomerStatus.NONE,
    val noOfPersons: String = "",
    val selectedDate: String = "",
    val selectedTimes: List<String> = emptyList(),
    val selectedTableIds: List<Int> = emptyList(),
    val selectedTableNames: List<String> = emptyList(),
    val availableTables: List<ReservationTableItem> = emptyList(),
    val availableSlots: List<ReservationSlotItem> = emptyList(),
    val isAvailabilityLoading: Boolean = false,

    // ── Token Amount ──────────────────────────────────────────────────
    val token_amount: String = "0",

    // ── Payment ───────────────────────────────────────────────────────
    val showPayment: Boolean = false,
    val paymentAmount: String = "",
    val paymentType: PaymentType? = null,

    // ── Cancel ────────────────────────────────────────────────────────
    val showCancelConfirmDialog: Boolean = false,
    val pendingCancelItem: ReservationData? = null,

    // ── Refund ────────────────────────────────────────────────────────
    val showRefundDialog: Boolean = false,
    val refundAmount: String = "",
    val refundType: PaymentType? = null,
    val isRefunding: Boolean = false,

    // ── Dialogs ───────────────────────────────────────────────────────
    val showTableDialog: Boolean = false,
    val showSlotDialog: Boolean = false,
    val showDatePicker: Boolean = false,
    val showFilterDatePicker: Boolean = false,

    val showSlotConflictDialog: Boolean = false,
    val slotConflictMessage: String = "",

    // ── General ───────────────────────────────────────────────────────
    val isSubmitting: Boolean = false,
    val snackbarMessage: String = "",
    val snackbarIsError: Boolean = true,


    val showAssignTableDialog: Boolean = false,
    val assignTableList: List<AssignTableItem> = emptyList(),
    val isAssignTableLoading: Boolean = false,
    val pendingAssignItem: ReservationData? = null,
    val isAssigningTable: Boolean = false
)
