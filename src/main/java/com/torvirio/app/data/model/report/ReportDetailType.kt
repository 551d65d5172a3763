/*
 * Enumerates report detail kinds, pairing each snake_case apiKey with a human-readable label.
 */
package com.torvirio.app.data.model.report

enum class ReportDetailType(val apiKey: String, val label: String) {
    TOTAL_ORDER_VALUE("total_order_value", "Total Order Value"),
    ACTIVE_ORDER("active_order", "Active Orders"),
    NET_SALE("net_sale", "Total Net Sale"),
    GROSS_SALE("gross_sale", "Gross Sale"),
    TOTAL_ORDER("total_order", "Total Orders"),
    NEW_VOID("new_void", "New Void"),
    /**
     * This label stays uppercase with a slash, unlike the other title-case labels.
     */
    SWIGGY_ZOMATO("swiggy_zomato", "SWIGGY / ZOMATO")
}
