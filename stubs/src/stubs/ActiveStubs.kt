// Stand-in endpoints for active, phone and online orders (part of the POS server stand-in, see StubServer.kt).
// They read and change the held orders ("orders" in seed.json and those the POS places).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.activeRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "Pos_new_mobile_orders" to authed(::mobileOrders),
    "POS_OrderAcceptDecline" to authed(::acceptDecline),
)

private const val PAGE_SIZE = 10

private fun StubServer.isOpen(o: JsonObject) =
    o.str("is_canceled") != "1" && o.str("order_status") !in setOf("Completed", "Cancelled", "Void", "Declined")

/**
 * The branch's open orders, newest first: `filter` an order status ("All" = any), `search` a part of the
 * order number, customer name or mobile, `page` (from 1) pages of ten; totals over all the open orders.
 */
private fun StubServer.mobileOrders(body: JsonObject, session: Session): JsonObject {
    val open = rows("orders").filter { it.str("branch_id") == session.user.str("branch_id") && isOpen(it) }
        .sortedByDescending { "${it.str("created_date")} ${it.str("created_time")}" }
    val filter = body.str("filter").ifBlank { "All" }
    val search = body.str("search").trim()
    val matching = open.filter { o ->
        (filter == "All" || o.str("order_status").equals(filter, ignoreCase = true)) &&
            (search.isEmpty() || listOf("order_id", "username", "mobile").any { o.str(it).contains(search, ignoreCase = true) })
    }
    val page = body.str("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
    val shown = matching.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    return reply(200, "${matching.size} orders").apply {
        add("data", JsonArray().apply { shown.forEach { add(it) } })
        addProperty("Total", matching.size.toString())
        addProperty("grand_total", "%.2f".format(java.util.Locale.ROOT, matching.sumOf { it.str("final_amount").toDoubleOrNull() ?: 0.0 }))
        addProperty("total_active_orders", open.size.toString())
    }
}

/** Accept moves a pending order to "Preparing"; decline cancels it. */
private fun StubServer.acceptDecline(body: JsonObject, session: Session): JsonObject {
    val order = rows("orders").firstOrNull { it.str("order_id") == body.str("order_id") && it.str("branch_id") == session.user.str("branch_id") }
        ?: return reply(400, "Order ${body.str("order_id")} not found")
    if (order.str("order_status") != "Pending") return reply(400, "Order #${order.str("order_id")} is already ${order.str("order_status")}")
    return when (body.str("action")) {
        "accept" -> {
            order.addProperty("order_status", "Preparing")
            order.addProperty("OrderAcceptByRest", "1")
            reply(200, "Order #${order.str("order_id")} accepted")
        }
        "decline" -> {
            order.addProperty("order_status", "Cancelled")
            order.addProperty("is_canceled", "1")
            reply(200, "Order #${order.str("order_id")} declined")
        }
        else -> reply(400, "Unknown action '${body.str("action")}'")
    }
}
