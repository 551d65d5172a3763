/*
 * Holds one nullable string per side-menu entry, filled by Gson from JSON whose key names come
 * from the @SerializedName annotations, not the Kotlin property names.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a key missing from the JSON leaves its property null.
 * Properties can be renamed freely, but editing an annotation string changes which key is read;
 * for example, sideMenuReportManagement reads sideMenu_Report.
 */
data class UserAccessData(
    @SerializedName("sideMenu_Pos") val sideMenuPos: String? = null,
    @SerializedName("sideMenu_Order_Management") val sideMenuOrderManagement: String? = null,
    @SerializedName("sideMenu_Drawer_Management") val sideMenuDrawerManagement: String? = null,
    @SerializedName("sideMenu_ActiveOrders") val sideMenuActiveOrders: String? = null,
    @SerializedName("sideMenu_Report") val sideMenuReportManagement: String? = null,
    @SerializedName("sideMenu_Driver") val sideMenuDriver: String? = null,
    @SerializedName("sideMenu_Throttling") val sideMenuThrottling: String? = null,
    @SerializedName("sideMenu_TableReservation") val sideMenuTableReservation: String? = null,
    @SerializedName("sideMenu_WaitList") val sideMenuWaitList: String? = null,
    @SerializedName("sideMenu_OrderHistory") val sideMenuOrderHistory: String? = null,
    @SerializedName("sideMenu_Notification") val sideMenuNotification: String? = null,
    @SerializedName("sideMenu_ManageAdmin") val sideMenuManageAdmin: String? = null,
    @SerializedName("sideMenu_MenuManagement") val sideMenuMenuManagement: String? = null,
    @SerializedName("sideMenu_ERP") val sideMenuERP: String? = null,
)
