/*
 * Defines the app's navigation destinations as one sealed hierarchy: screens with no inputs are
 * singleton objects, and screens that need inputs are data classes that carry them. Because the
 * hierarchy is sealed, a `when` over `Screen` can cover every destination without an else branch.
 */
package com.torvirio.app.navigation

import com.torvirio.app.data.model.misc.EmployeeItem

/**
 * Data-class destinations compare by value, so two instances with equal arguments are equal.
 */
sealed class Screen {
    object Login : Screen()
    object Pin : Screen()
    object PosManagement : Screen()
    object OrderType : Screen()
    object ActiveOrders : Screen()
    object MenuManagement : Screen()
    object DrawerManagement : Screen()
    object PhoneOnline : Screen()
    object Driver : Screen()
    object Throttling : Screen()
    object TableReservation : Screen()
    object WaitList : Screen()
    object OrderHistory : Screen()
    object Notification : Screen()
    object Report : Screen()
    /**
     * `isErp` defaults to false, so callers need to pass only the url.
     */
    data class WebView(val url: String, val isErp: Boolean = false) : Screen()
    data class TableSelection(val orderTypeData: com.torvirio.app.data.model.table.OrderType) : Screen()
    /**
     * Only `orderTypeData` is required; every string argument defaults to empty.
     */
    data class Menu(val orderType: String = "", val tableId: String = "", val tableName: String = "", val customerId: String = "", val customerName: String = "", val customerPhone: String = "", val orderTypeData: com.torvirio.app.data.model.table.OrderType) : Screen()
    data class Payment(val customerId: String = "", val customerName: String = "", val customerPhone: String = "", val orderType: String = "", val pickupDate: String = "", val pickupTime: String = "", val globalNote: String = "", val addressId: String = "", val orderTypeData: com.torvirio.app.data.model.table.OrderType) : Screen()
    object Employees : Screen()
    /**
     * Coordinates and credit amounts are passed as strings, with empty as the default.
     */
    data class AddCustomers(val showAddNew: Boolean = false, val customerId: String = "", val fullName: String = "", val mobileNumber: String = "", val emailAddress: String = "", val address: String = "", val countryCode: String = "", val customerNotes: String = "", val cardId: String = "", val addressId: String = "", val lat: String = "", val long: String = "", val creditLimit: String = "", val remainingCreditAmount: String = "", val fragmentName: String = "") : Screen()
    data class Customers(val showAddNew: Boolean = false) : Screen()
    object Stock : Screen()
    object Settings : Screen()
    object GlobalRefund : Screen()
    data class CustomerDetails(val id: String, val name: String) : Screen()
    /**
     * Carries a whole `EmployeeItem`, unlike `CustomerDetails`, which passes only an id and a
     * name.
     */
    data class EmployeeDetails(val emp: EmployeeItem) : Screen()

}
