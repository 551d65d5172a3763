package com.torvirio.app.ui.screens.phoneonline

import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.viewmodels.MenuViewModel
import com.torvirio.app.viewmodels.handleOrderCountResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The Menu screen's name of an order's type: none is Takeout; a dine-in order has no table yet, so QSR. */
internal fun menuOrderType(type: String?): String = when (type) {
    null, "" -> "Takeout"
    "Dine In" -> "QSR"
    else -> type
}

/**
 * Reorder: a new temp order (pos_order_number, kept in prefs.tempOrderNumber as the menu keeps it) of [order]'s type and
 * customer, with its items added through the menu's cart code ([MenuViewModel.addToCart]). A past order keeps no size or
 * modifier ids, so each item takes the serving size whose price is the line's menu price (the size it was sold in; else
 * its first serving size, the menu's single-size path) and no modifiers; an open-price item its past price. Returns the
 * items that could not be added with the reason; null when no new order number came.
 */
internal suspend fun MenuViewModel.reorder(order: MobileOrderItem): List<String>? {
    orderType = menuOrderType(order.orderType)
    setCustomer(order.customerId?.ifEmpty { null } ?: "0", order.username.orEmpty(), order.mobile.orEmpty(), "")
    prefs.tempOrderNumber = ""
    val body = buildBaseParams().put("order_type", orderType).put("customer_id", customerId).put("is_qsr", orderType == "QSR")
        .put("user_device_id", prefs.deviceID)
    withContext(Dispatchers.IO) { api.orderNumberQSRsApi(toJson(body)) }?.let { handleOrderCountResponse(it) }
    if (prefs.tempOrderNumber.isNullOrEmpty()) return null
    return order.item.orEmpty().filterNotNull().mapNotNull { item ->
        val menuId = item.menuId.orEmpty()
        val sizes = withContext(Dispatchers.IO) { MenuServingSizeDao.getMenuServingSize(menuId) }
        val size = sizes.firstOrNull { it.serving_price.toDoubleOrNull() == item.menuPrice?.toDoubleOrNull() } ?: sizes.firstOrNull()
            ?: return@mapNotNull "${item.menuName}: not on the menu"
        val openPrice = if (withContext(Dispatchers.IO) { MenuItemDao.getMenuById(menuId) }.price_flag == "Y") item.menuPrice.orEmpty() else ""
        suspendCoroutine { done ->
            addToCart(menuId, size.serving_size_id.orEmpty(), item.quantity?.toIntOrNull() ?: 1, item.notes.orEmpty(),
                onSuccess = { done.resume(null) }, onError = { done.resume("${item.menuName}: $it") }, openPrice = openPrice)
        }
    }
}
