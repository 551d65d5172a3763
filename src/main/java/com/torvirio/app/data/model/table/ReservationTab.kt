/*
 * Pairs each reservation tab's apiStatus string with its display label; CANCELLED sends "cancel".
 */
package com.torvirio.app.data.model.table

enum class ReservationTab(val apiStatus: String, val label: String) {
    ACTIVE("active", "Active Booking"),
    FUTURE("future", "Future Booking"),
    CANCELLED("cancel", "Cancelled Booking"),
    HISTORY("history", "Booking History");
}
