// Stand-in endpoints of the back-office area (pause online orders, preparation time, notifications,
// stock), part of the POS server stand-in (StubServer.kt). State lives in the stand-in's tables
// "online_pauses" and "preparation_times" (seeded empty in seed.json; one row per pause or
// preparation time set), "notifications" (seeded, newest first), "stock_items" (seeded levels) and
// "stock_reorders" (one row per reorder). The back-office and ERP web pages that the login reply's
// back_office_url and truffle_erp_url point at are served here too, as HTML built from that state.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

private val STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

internal fun StubServer.backOfficeRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "POS_check_pause" to authed(::checkPause),
    "Pos_Pauseorder" to authed(::pauseOrder),
    "POS_check_preparation" to authed(::checkPreparation),
    "POS_preparation_time" to authed(::preparationTime),
    "pos_notification_list" to authed(::notificationList),
    "pos_stock_list" to authed(::stockList),
    "pos_reorder_stock_list" to authed(::reorderStock),
)

/** Rows per page of the paged lists. */
private const val PAGE_SIZE = 10

/** The branch's pause that is on and whose release time has not passed, if any. */
private fun StubServer.activePause(branch: String) = rows("online_pauses").lastOrNull {
    it.str("branch_id") == branch && it.str("is_pause") == "Y" &&
        LocalDateTime.parse(it.str("release_time"), STAMP).isAfter(LocalDateTime.now())
}

private fun StubServer.activePreparation(branch: String) =
    rows("preparation_times").lastOrNull { it.str("branch_id") == branch && it.str("is_active") == "Y" }

/** Ends [row], the running pause or preparation time, if its id is the request's [id]: [flag] "N", [stamp] now. */
private fun StubServer.switchOff(row: JsonObject?, id: String, flag: String, stamp: String, done: String): JsonObject {
    if (row == null || row.str("id") != id) return reply(400, "Nothing running with id '$id'")
    row.addProperty(flag, "N")
    row.addProperty(stamp, now())
    return reply(200, done)
}

private fun StubServer.checkPause(body: JsonObject, session: Session): JsonObject {
    val pause = activePause(session.user.str("branch_id"))
    val data = JsonObject().apply {
        addProperty("is_pause", if (pause == null) "N" else "Y")
        pause?.let { for (k in listOf("id", "pause_time", "release_time")) add(k, it[k]) }
    }
    return reply(200, if (pause == null) "Online orders are open" else "Online orders are paused").apply { add("data", data) }
}

/** is_pause "Y" with minutes starts a pause; "N" with pause_id ends that pause. */
private fun StubServer.pauseOrder(body: JsonObject, session: Session): JsonObject {
    val branch = session.user.str("branch_id")
    if (body.str("is_pause") == "N") {
        return switchOff(activePause(branch), body.str("pause_id"), "is_pause", "release_time", "Online orders resumed")
    }
    val minutes = body.str("minutes").toIntOrNull()?.takeIf { it > 0 } ?: return reply(400, "Please select duration")
    if (activePause(branch) != null) return reply(400, "Online orders are already paused")
    table("online_pauses").add(JsonObject().apply {
        addProperty("id", rows("online_pauses").size + 1)
        addProperty("branch_id", branch)
        addProperty("is_pause", "Y")
        addProperty("pause_time", minutes.toString())
        addProperty("start_time", now())
        addProperty("release_time", LocalDateTime.now().plusMinutes(minutes.toLong()).format(STAMP))
        addProperty("preparation_time", body.str("preparation_time"))
    })
    return reply(200, "Online orders paused for $minutes minutes")
}

private fun StubServer.checkPreparation(body: JsonObject, session: Session): JsonObject {
    val prep = activePreparation(session.user.str("branch_id"))
    val data = JsonObject().apply {
        addProperty("is_active", if (prep == null) "N" else "Y")
        prep?.let { add("preparation_time", it["preparation_time"]); add("id", it["id"]) }
    }
    return reply(200, "Preparation time").apply { add("data", data) }
}

/** is_active "Y" with minutes sets the preparation time; "N" with preparation_id clears it. */
private fun StubServer.preparationTime(body: JsonObject, session: Session): JsonObject {
    val branch = session.user.str("branch_id")
    if (body.str("is_active") == "N") {
        return switchOff(activePreparation(branch), body.str("preparation_id"), "is_active", "cleared_at", "Preparation time cleared")
    }
    val minutes = body.str("minutes").toIntOrNull()?.takeIf { it > 0 } ?: return reply(400, "Enter duration")
    activePreparation(branch)?.addProperty("is_active", "N")
    table("preparation_times").add(JsonObject().apply {
        addProperty("id", "PT${rows("preparation_times").size + 1}")
        addProperty("branch_id", branch)
        addProperty("is_active", "Y")
        addProperty("preparation_time", minutes.toString())
        addProperty("set_at", now())
    })
    return reply(200, "Preparation time set to $minutes minutes")
}

/** One page (page_no from 1) of the branch's notifications; 201 once past the last one. */
private fun StubServer.notificationList(body: JsonObject, session: Session): JsonObject {
    val page = body.str("page_no").toIntOrNull()?.takeIf { it > 0 } ?: return reply(400, "Invalid page_no")
    val mine = rows("notifications").filter { it.str("branch_id") == session.user.str("branch_id") }
    val rows = mine.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
    if (rows.isEmpty()) return reply(201, if (page == 1) "No notifications" else "No more notifications")
    return reply(200, "Notifications page $page").apply { add("data", gson.toJsonTree(rows)) }
}

/** A stock row as pos_stock_list serves it: out_of_stock "1" at no quantity, is_less "1" at or under the minimum. */
private fun StubServer.stockRow(item: JsonObject) = item.deepCopy().apply {
    val qty = item.str("Quantity").toIntOrNull() ?: 0
    remove("branch_id")
    addProperty("out_of_stock", if (qty <= 0) "1" else "0")
    addProperty("is_less", if (qty > 0 && qty <= (item.str("minimum_quantity").toIntOrNull() ?: 0)) "1" else "0")
    add("size", JsonArray())
}

/** One page of the branch's stock whose name holds searchname; 201 when nothing matches, an empty page past the end. */
private fun StubServer.stockList(body: JsonObject, session: Session): JsonObject {
    val page = body.str("page_no").toIntOrNull()?.takeIf { it > 0 } ?: return reply(400, "Invalid page_no")
    val search = body.str("searchname").trim()
    val mine = rows("stock_items").filter {
        it.str("branch_id") == session.user.str("branch_id") && it.str("Product_name").contains(search, ignoreCase = true)
    }
    if (mine.isEmpty()) return reply(201, if (search.isEmpty()) "No stock items" else "No stock matches '$search'")
    val rows = mine.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { stockRow(it) }
    return reply(200, "Stock page $page").apply { add("data", gson.toJsonTree(rows)) }
}

/** Reorders Product_order_qty of Product_id: the stand-in books it in at once, so the quantity rises. */
private fun StubServer.reorderStock(body: JsonObject, session: Session): JsonObject {
    val item = rows("stock_items").firstOrNull {
        it.str("Product_id") == body.str("Product_id") && it.str("branch_id") == session.user.str("branch_id")
    } ?: return reply(400, "Unknown product '${body.str("Product_id")}'")
    val qty = body.str("Product_order_qty").toIntOrNull()?.takeIf { it > 0 } ?: return reply(400, "Please enter valid no of quantity")
    item.addProperty("Quantity", ((item.str("Quantity").toIntOrNull() ?: 0) + qty).toString())
    table("stock_reorders").add(JsonObject().apply {
        addProperty("Product_id", item.str("Product_id"))
        addProperty("Product_order_qty", qty)
        addProperty("user_id", session.user.str("user_id"))
        addProperty("ordered_at", now())
    })
    return reply(200, "Reorder of $qty x ${item.str("Product_name")} placed")
}

/** GET /backoffice/ and /erp/: a page per restaurant, built from the stand-in's state at each request. */
internal fun StubServer.webPages(server: HttpServer) {
    for ((path, title) in listOf("backoffice" to "Back Office", "erp" to "ERP")) server.createContext("/$path/") { ex ->
        val html = synchronized(this) {
            val restaurant = rows("restaurants").first()
            val stock = rows("stock_items").map { stockRow(it) }
            val paused = rows("branches").filter { activePause(it.str("branch_id")) != null }.map { it.str("branch_name") }
            """<!DOCTYPE html><html><head><meta charset="utf-8"><title>$title - ${restaurant.str("restaurant_name")}</title></head>
            |<body style="font-family:sans-serif;margin:32px"><h1>${restaurant.str("restaurant_name")} $title</h1>
            |<p>Stock items: ${stock.size}, out of stock: ${stock.count { it.str("out_of_stock") == "1" }}, low: ${stock.count { it.str("is_less") == "1" }}</p>
            |<p>Online orders paused at: ${paused.joinToString().ifEmpty { "none" }}</p>
            |<p>Notifications: ${rows("notifications").size}</p></body></html>""".trimMargin()
        }.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        ex.sendResponseHeaders(200, html.size.toLong())
        ex.responseBody.use { it.write(html) }
        println("stub: ${ex.requestMethod} ${ex.requestURI.path} -> HTTP 200, page")
    }
}
