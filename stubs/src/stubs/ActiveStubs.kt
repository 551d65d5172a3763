// Stand-in endpoints for active, phone and online orders (part of the POS server stand-in, see StubServer.kt).
// They read and change the held orders ("orders" in seed.json and those the POS places): status, items,
// table, driver and kitchen state, so each action shows in the next list.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.activeRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "Pos_new_mobile_orders" to authed(::mobileOrders),
    "POS_OrderAcceptDecline" to authed(::acceptDecline),
    "status-update" to authed(::aggregatorStatus),
    "pos_view_details_item_status" to authed(::kitchenStatus),
    "mark_item_as_served" to authed(::markServed),
    "POS_OrderCancel" to authed(::cancelOrder),
    "POS_Order_Status" to authed(::orderStatus),
    "pos_table_numbers" to authed(::freeTables),
    "pos_assign_table_number" to authed(::assignTable),
    "pos_remove_table_number" to authed(::removeTable),
    "pos_driver_status" to authed(::freeDrivers),
    "Pos_Assign_DriverOrder" to authed(::assignDriver),
    "join-orders" to authed(::joinOrders),
    "show_order_in_kds_from_pos" to authed(::showInKds),
)

private const val PAGE_SIZE = 10

private fun StubServer.isOpen(o: JsonObject) =
    o.str("is_canceled") != "1" && o.str("order_status") !in setOf("Completed", "Cancelled", "Void", "Declined", "Joined")

private fun StubServer.isCancelled(o: JsonObject) = o.str("is_canceled") == "1" || o.str("order_status") in setOf("Cancelled", "Void", "Declined")

/** An open order whose pickup date lies after today. */
private fun StubServer.isFuture(o: JsonObject) = isOpen(o) && o.str("pickupdate") > java.time.LocalDate.now().toString()

/**
 * The branch's orders of the `tab` ("active" = open, default; "future" = open with a later pickup date;
 * "cancelled"), newest first: `filter` an order status ("All" = any), `search` a part of the
 * order number, customer name or mobile, `page` (from 1) pages of ten, every one without it; totals over all the open orders.
 * An unpaid order's `pending_amount` is its final amount, an item's `menu_discount_price` its price.
 */
private fun StubServer.mobileOrders(body: JsonObject, session: Session): JsonObject {
    val inTab: (JsonObject) -> Boolean = when (body.str("tab").lowercase()) {
        "future" -> { o -> isFuture(o) }
        "cancelled" -> { o -> isCancelled(o) }
        else -> { o -> isOpen(o) }
    }
    val branchOrders = rows("orders").filter { it.str("branch_id") == session.user.str("branch_id") }
    val open = branchOrders.filter { isOpen(it) }
        .sortedByDescending { "${it.str("created_date")} ${it.str("created_time")}" }
    val listed = branchOrders.filter(inTab).sortedByDescending { "${it.str("created_date")} ${it.str("created_time")}" }
    val filter = body.str("filter").ifBlank { "All" }
    val search = body.str("search").trim()
    val matching = listed.filter { o ->
        (filter == "All" || o.str("order_status").equals(filter, ignoreCase = true)) &&
            (search.isEmpty() || listOf("order_id", "username", "mobile").any { o.str(it).contains(search, ignoreCase = true) })
    }
    val page = body.str("page").toIntOrNull()?.coerceAtLeast(1)
    val shown = if (page == null) matching else matching.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    return reply(200, "${matching.size} orders").apply {
        add("data", JsonArray().apply {
            shown.forEach { o ->
                add(o.deepCopy().apply {
                    if (str("payment_status") != "success" && str("pending_amount").isEmpty()) addProperty("pending_amount", str("final_amount"))
                    itemsOf(this).map { it.asJsonObject }.filter { !it.has("menu_discount_price") }.forEach { it.addProperty("menu_discount_price", it.str("menu_price")) }
                    // This list gives the date as dd-MM-yyyy HH:mm:ss, the form its readers parse.
                    addProperty("created_date", listDate(str("created_date"), str("created_time")))
                })
            }
        })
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

/** "yyyy-MM-dd[ HH:mm:ss]" (the held form) as "dd-MM-yyyy HH:mm:ss", the time taken from [time] when the date has none. */
private fun listDate(date: String, time: String): String {
    val day = date.take(10).split("-").takeIf { it.size == 3 } ?: return date
    return "${day[2]}-${day[1]}-${day[0]} ${date.drop(11).ifBlank { time }}".trim()
}

private fun StubServer.orderOf(body: JsonObject, session: Session): JsonObject? =
    rows("orders").firstOrNull { it.str("order_id") == body.str("order_id") && it.str("branch_id") == session.user.str("branch_id") }

private fun StubServer.notFound(body: JsonObject) = reply(400, "Order ${body.str("order_id")} not found")

/** Adds [payments] (custom_tender rows) to those the order holds already. */
internal fun addPayments(order: JsonObject, payments: JsonArray) =
    order.add("custom_tender", (order.getAsJsonArray("custom_tender") ?: JsonArray()).apply { addAll(payments.deepCopy()) })

/** What an order still owes: nothing once paid, else its pending amount, or its final amount where it has none. */
internal fun StubServer.owed(o: JsonObject) =
    if (o.str("payment_status") == "success") 0.0 else o.str("pending_amount").ifBlank { o.str("final_amount") }.toDoubleOrNull() ?: 0.0

private fun StubServer.itemsOf(order: JsonObject): JsonArray = order.getAsJsonArray("item") ?: JsonArray().also { order.add("item", it) }

private fun money(v: Double) = "%.2f".format(java.util.Locale.ROOT, Math.round(v * 100) / 100.0 + 0.0)

/** A Zomato or Swiggy order's `status` "accept" (→ Preparing) or "decline" (→ Cancelled, with `reason`). */
private fun StubServer.aggregatorStatus(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val channel = when { order.str("zomato_order") == "1" -> "Zomato"; order.str("swiggy_order") == "1" -> "Swiggy"; else -> null }
        ?: return reply(400, "Order #${order.str("order_id")} is not a Zomato or Swiggy order")
    if (order.str("order_status") != "Pending") return reply(400, "Order #${order.str("order_id")} is already ${order.str("order_status")}")
    return when (body.str("status")) {
        "accept" -> { order.addProperty("order_status", "Preparing"); order.addProperty("OrderAcceptByRest", "1")
            reply(200, "$channel order #${order.str("order_id")} accepted") }
        "decline" -> {
            if (body.str("reason").isBlank()) return reply(400, "A reason is needed to decline a $channel order")
            order.addProperty("order_status", "Cancelled"); order.addProperty("is_canceled", "1")
            order.addProperty("decline_reason", body.str("reason"))
            reply(200, "$channel order #${order.str("order_id")} declined")
        }
        else -> reply(400, "Unknown status '${body.str("status")}'")
    }.apply { addProperty("channel_name", channel) }
}

/** Each item's kitchen state: "bump" once served, "cooking" while the order is being prepared. */
private fun StubServer.kitchenStatus(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val data = JsonArray()
    itemsOf(order).map { it.asJsonObject }.forEach { item ->
        val status = when {
            item.str("is_marked_as_served") == "Y" -> "bump"
            order.str("order_status") == "Preparing" || order.str("show_in_kds") == "Y" -> "cooking"
            else -> null
        }
        if (status != null) data.add(JsonObject().apply { addProperty("cart_item_id", item.str("item_OD_id")); addProperty("item_status", status) })
    }
    return reply(200, "${data.size()} items in the kitchen").apply { add("data", data) }
}

private fun StubServer.itemOf(order: JsonObject, id: String) = itemsOf(order).map { it.asJsonObject }.firstOrNull { it.str("item_OD_id") == id }

/** Marks `item_OD_id` of the order served. */
private fun StubServer.markServed(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val item = itemOf(order, body.str("item_OD_id")) ?: return reply(400, "No item ${body.str("item_OD_id")} in order #${order.str("order_id")}")
    if (item.str("is_marked_as_served") == "Y") return reply(400, "${item.str("menu_name")} is already served")
    item.addProperty("is_marked_as_served", "Y")
    return reply(200, "${item.str("menu_name")} served").apply { add("available_table_list", JsonArray()) }
}

/**
 * Cancels one item (`item_OD_id`: it leaves the order, whose amounts drop by its price with its toppings and its
 * tax at its `tax_percentage`, or its share of the order's tax where it has none, as the seeded ones) or, without
 * it, the whole order; `reason` is kept.
 */
private fun StubServer.cancelOrder(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    if (!isOpen(order)) return reply(400, "Order #${order.str("order_id")} is already ${order.str("order_status")}")
    if (body.str("item_OD_id").isEmpty()) {
        order.addProperty("order_status", "Cancelled"); order.addProperty("is_canceled", "1")
        order.addProperty("cancel_reason", body.str("reason"))
        return reply(200, "Order #${order.str("order_id")} cancelled")
    }
    val item = itemOf(order, body.str("item_OD_id")) ?: return reply(400, "No item ${body.str("item_OD_id")} in order #${order.str("order_id")}")
    val itemTotal = order.str("item_total").toDoubleOrNull() ?: 0.0
    val line = itemAmount(item)
    val tax = item.str("tax_percentage").toDoubleOrNull()?.let { line * it / 100 }
        ?: if (itemTotal > 0) (order.str("tax_amount").toDoubleOrNull() ?: 0.0) * line / itemTotal else 0.0
    val owed = owed(order)
    itemsOf(order).remove(item)
    order.addProperty("item_total", money(itemTotal - line))
    order.addProperty("tax_amount", money((order.str("tax_amount").toDoubleOrNull() ?: 0.0) - tax))
    order.addProperty("final_amount", money((order.str("final_amount").toDoubleOrNull() ?: 0.0) - line - tax))
    // What is still owed drops by as much, so that payments already taken (of joined orders) still count.
    if (order.str("payment_status") != "success") order.addProperty("pending_amount", money(maxOf(owed - line - tax, 0.0)))
    return reply(200, "${item.str("menu_name")} cancelled (${body.str("reason")})")
}

/** `status` "Completed" closes a paid order (201 while unpaid); any other status is set as given (202 if unchanged). */
private fun StubServer.orderStatus(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val status = body.str("status").ifBlank { return reply(400, "No status") }
    if (order.str("order_status") == status) return reply(202, "Order #${order.str("order_id")} is already $status")
    if (status == "Completed" && order.str("payment_status") != "success") return reply(201, "Order #${order.str("order_id")} is not paid yet")
    order.addProperty("order_status", status)
    return reply(200, "Order #${order.str("order_id")} ${status.lowercase()}")
}

/** The branch's tables that no other open order holds. */
private fun StubServer.freeTables(body: JsonObject, session: Session): JsonObject {
    val floors = rows("floors").filter { it.str("branch_id") == session.user.str("branch_id") }.map { it.str("floor_id") }
    val held = rows("orders").filter { isOpen(it) && it.str("order_id") != body.str("order_id") }.map { it.str("table_number") }.toSet()
    val free = rows("tables").filter { it.str("floor_id") in floors }.map { it.str("table_name") }.filter { it !in held }
    return reply(200, "${free.size} tables free").apply {
        add("available_table_list", JsonArray().apply { free.forEach { add(it) } })
        add("data", JsonArray().apply { free.forEach { t -> add(JsonObject().apply { addProperty("table_name", t) }) } })
    }
}

/** Gives the order `table_number`, when no other open order holds it. */
private fun StubServer.assignTable(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val table = body.str("table_number")
    if (table !in freeTables(body, session).getAsJsonArray("available_table_list").map { it.asString }) return reply(400, "Table $table is not free")
    order.addProperty("table_number", table)
    return reply(200, "Table $table assigned to order #${order.str("order_id")}").apply { add("available_table_list", JsonArray()) }
}

private fun StubServer.removeTable(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    if (order.str("table_number").isEmpty()) return reply(400, "Order #${order.str("order_id")} has no table")
    val table = order.str("table_number")
    order.addProperty("table_number", "")
    return reply(200, "Table $table removed from order #${order.str("order_id")}")
}

/** The branch's active drivers that carry no open order now (data[{Driver_id, Name, mobile}]). */
private fun StubServer.freeDrivers(body: JsonObject, session: Session): JsonObject {
    val busy = rows("orders").filter { isOpen(it) }.map { it.str("driver_id") }.toSet()
    val free = rows("drivers").filter { it.str("branch_id") == session.user.str("branch_id") && it.str("is_active") == "Y" && it.str("driver_id") !in busy }
    return reply(200, "${free.size} drivers free").apply {
        add("data", JsonArray().apply { free.forEach { d -> add(JsonObject().apply {
            addProperty("Driver_id", d.str("driver_id").toInt()); addProperty("Name", d.str("name")); addProperty("mobile", d.str("mobile"))
        }) } })
    }
}

private fun StubServer.assignDriver(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    val driver = rows("drivers").firstOrNull { it.str("driver_id") == body.str("driver_id") && it.str("branch_id") == session.user.str("branch_id") }
        ?: return reply(400, "Driver ${body.str("driver_id")} not found")
    order.addProperty("driver_id", driver.str("driver_id")); order.addProperty("isDriverAssigned", "Y")
    order.addProperty("driver_number", driver.str("mobile"))
    return reply(200, "${driver.str("name")} assigned to order #${order.str("order_id")}")
}

/**
 * Moves the items of the open orders in `order_ids` into `order_id` (amounts and payments added up, the unpaid amount
 * what all of them still owe); the others become "Joined".
 */
private fun StubServer.joinOrders(body: JsonObject, session: Session): JsonObject {
    val target = orderOf(body, session) ?: return notFound(body)
    val others = body.str("order_ids").split(",").map { it.trim() }.filter { it.isNotEmpty() && it != target.str("order_id") }
        .map { id -> orderOf(JsonObject().apply { addProperty("order_id", id) }, session) ?: return reply(400, "Order $id not found") }
    if (others.isEmpty()) return reply(400, "Select at least two orders to join")
    (others + target).firstOrNull { !isOpen(it) }?.let { return reply(400, "Order #${it.str("order_id")} is already ${it.str("order_status")}") }
    for (o in others) {
        val owed = owed(target) + owed(o)
        itemsOf(o).forEach { itemsOf(target).add(it) }
        o.getAsJsonArray("custom_tender")?.let { addPayments(target, it) }
        for (key in listOf("item_total", "tax_amount", "final_amount"))
            if (o.has(key) || target.has(key)) target.addProperty(key, money((target.str(key).toDoubleOrNull() ?: 0.0) + (o.str(key).toDoubleOrNull() ?: 0.0)))
        target.addProperty("pending_amount", money(owed))
        if (owed > 0) target.addProperty("payment_status", "pending")
        o.add("item", JsonArray()); o.addProperty("order_status", "Joined"); o.addProperty("joined_into", target.str("order_id"))
    }
    return reply(200, "Orders ${others.joinToString { "#" + it.str("order_id") }} joined into #${target.str("order_id")}")
}

private fun StubServer.showInKds(body: JsonObject, session: Session): JsonObject {
    val order = orderOf(body, session) ?: return notFound(body)
    order.addProperty("show_in_kds", "Y")
    return reply(200, "Order #${order.str("order_id")} sent to the kitchen display")
}
