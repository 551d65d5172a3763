// Stand-in endpoints for table reservations and the wait list (part of the POS server stand-in).
// State: "tables" (of "floors"), "reservation_settings", "customers", "reservations", "wait_list",
// seeded from stubs/seed.json. Seeded dates and times are relative ("days_from_today",
// "minutes_ago", "occupied_minutes_ago") and are fixed to real ones when the server starts.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

private val ymd = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy")
private val hm = DateTimeFormatter.ofPattern("HH:mm")
private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

internal fun StubServer.tableRoutes(): Map<String, (JsonObject) -> JsonObject> {
    fixSeedTimes()
    return mapOf(
        "reservation_table_list" to authed(::reservationList),
        "pos_time_table_list" to authed(::timeTableList),
        "pos_current_slot_check" to ::slotCheck,
        "pos_book_table" to authed(::bookTable),
        "reservation_status" to authed(::reservationStatus),
        "pos_existing_customer_name" to authed(::existingCustomerName),
        "pos_assign_table_newlist" to authed(::assignTableList),
        "pos_assign_table" to authed(::assignTable),
        "Pos_waiting_list" to authed(::waitingList),
        "Pos_add_waiting_list" to authed(::addWaitingList),
        "Pos_waiting_status" to authed(::waitingStatus),
    )
}

private fun StubServer.fixSeedTimes() {
    val now = LocalDateTime.now()
    rows("reservations").forEach { r ->
        r.remove("days_from_today")?.let { r.addProperty("date", LocalDate.now().plusDays(it.asLong).format(ymd)) }
    }
    rows("wait_list").forEach { w ->
        w.remove("minutes_ago")?.let { w.addProperty("entry", now.minusMinutes(it.asLong).format(stamp)) }
    }
    rows("tables").forEach { t ->
        t.remove("occupied_minutes_ago")?.let { t.addProperty("occupied_since", now.minusMinutes(it.asLong).format(stamp)) }
    }
}

// ── Helpers ───────────────────────────────────────────────────────────────────

private fun JsonObject.strings(key: String): List<String> =
    getAsJsonArray(key)?.map { it.asString } ?: emptyList()

private fun jsonArray(values: List<String>) = JsonArray().apply { values.forEach { add(it) } }

private fun StubServer.settings(s: Session) = find("reservation_settings", "branch_id", s.user.str("branch_id")) ?: JsonObject()

private fun StubServer.branchTables(s: Session): List<JsonObject> {
    val floors = rows("floors").filter { it.str("branch_id") == s.user.str("branch_id") }.map { it.str("floor_id") }
    return rows("tables").filter { it.str("floor_id") in floors }
}

private fun StubServer.liveReservations(s: Session) =
    rows("reservations").filter { it.str("branch_id") == s.user.str("branch_id") && it.str("is_cancel") != "Y" }

/** Hourly play slots between the branch's opening and closing time, as "HH:mm - HH:mm". */
private fun StubServer.slots(s: Session): List<String> {
    val open = LocalTime.parse(settings(s).str("open").ifEmpty { "10:00" })
    val close = LocalTime.parse(settings(s).str("close").ifEmpty { "22:00" })
    return generateSequence(open) { it.plusHours(1) }.takeWhile { it.plusHours(1) <= close && it >= open }
        .map { "${it.format(hm)} - ${it.plusHours(1).format(hm)}" }.toList()
}

private fun startOf(time: String): LocalTime? = runCatching { LocalTime.parse(time.take(5)) }.getOrNull()

/** Whether booking [r] holds its tables at [time] on its date: the same slot (play) or within a dining span (food). */
private fun StubServer.overlaps(r: JsonObject, time: String, s: Session): Boolean {
    if (r.str("booking_for") == "play") return time in r.strings("selected_time")
    val span = settings(s).get("dine_minutes")?.asLong ?: 90
    val a = startOf(time) ?: return false
    return r.strings("selected_time").mapNotNull { startOf(it) }.any { kotlin.math.abs(ChronoUnit.MINUTES.between(a, it)) < span }
}

/** Ids of the tables booked on [date] at any of [times], leaving out booking [except]. */
private fun StubServer.bookedTables(s: Session, date: String, times: List<String>, except: String = ""): Set<String> =
    liveReservations(s).filter { it.str("date") == date && it.str("order_id") != except && times.any { t -> overlaps(it, t, s) } }
        .flatMap { it.strings("table_id") }.toSet()

private fun StubServer.tableNames(ids: List<String>) = ids.map { id -> find("tables", "table_id", id)?.str("table_name") ?: id }

/** A reservation as ReservationData reads it. */
private fun StubServer.reservationReply(r: JsonObject) = r.deepCopy().apply {
    val times = r.strings("selected_time")
    addProperty("reservation_date", LocalDate.parse(r.str("date"), ymd).format(dmy))
    addProperty("reservation_time", times.firstOrNull()?.take(5) ?: "")
    addProperty("booking_time_slot", times.joinToString(", "))
    add("booking_time_slot_list", jsonArray(times))
    add("table_name", jsonArray(tableNames(r.strings("table_id"))))
    addProperty("mobile", "${r.str("country_code")} ${r.str("mobile")}".trim())
    addProperty("is_book", "Y")
}

private fun assignRow(t: JsonObject) = JsonObject().apply {
    addProperty("table_id", t.get("table_id").asInt)
    for (k in listOf("table_name", "capacity", "is_chargable")) add(k, t[k])
}

// ── Reservations ──────────────────────────────────────────────────────────────

/** Bookings of a tab: active = from today on, future = after today, history = before today, cancel = cancelled. */
private fun StubServer.reservationList(body: JsonObject, s: Session): JsonObject {
    val today = LocalDate.now().format(ymd)
    val status = body.str("status")
    val list = rows("reservations").filter { it.str("branch_id") == s.user.str("branch_id") }.filter {
        val date = it.str("date")
        val cancelled = it.str("is_cancel") == "Y"
        when (status) {
            "active" -> !cancelled && date >= today
            "future" -> !cancelled && date > today
            "history" -> !cancelled && date < today
            "cancel" -> cancelled
            else -> false
        } && (body.str("searchText").isEmpty() || date == body.str("searchText"))
    }.sortedWith(compareBy({ it.str("date") }, { it.strings("selected_time").firstOrNull() ?: "" }))
    return reply(200, "${list.size} booking(s)").apply { add("data", JsonArray().apply { list.forEach { add(reservationReply(it)) } }) }
}

/** Tables (and, for play, hourly slots) free on the date at the chosen times or for the chosen tables. */
private fun StubServer.timeTableList(body: JsonObject, s: Session): JsonObject {
    val date = body.str("selected_date")
    if (runCatching { LocalDate.parse(date, ymd) }.isFailure) return reply(400, "Please select date")
    val kind = body.str("booking_for").ifEmpty { "food" }
    val times = body.strings("selected_time")
    val tableIds = body.strings("selected_table_id")
    val booked = bookedTables(s, date, times)
    val tables = branchTables(s).filter { it.str("table_type_name") == kind && it.str("table_id") !in booked }
    val isToday = date == LocalDate.now().format(ymd)
    val slots = if (kind != "play") emptyList() else slots(s).filter { slot ->
        (!isToday || startOf(slot)!! > LocalTime.now()) && bookedTables(s, date, listOf(slot)).none { it in tableIds }
    }
    val data = JsonObject().apply {
        add("table_list", JsonArray().apply {
            tables.forEach { t ->
                add(assignRow(t).apply {
                    add("booking_amount", t["booking_amount"]); add("table_type_name", t["table_type_name"])
                    // The table's next booking that day after the chosen time, if any.
                    val next = liveReservations(s).filter { it.str("date") == date && t.str("table_id") in it.strings("table_id") }
                        .flatMap { it.strings("selected_time") }.filter { times.isEmpty() || it > times.first() }.minOrNull()
                    addProperty("next_table_booking_startTime", next ?: "")
                })
            }
        })
        add("time_slot_list", JsonArray().apply { slots.forEach { add(JsonObject().apply { addProperty("available_time", it) }) } })
    }
    return reply(200, "${tables.size} table(s) free").apply {
        addProperty("token_booking_amount", if (kind == "food") settings(s).str("token_booking_amount").ifEmpty { "0" } else "0")
        addProperty("table_DineIn_Bo_time", settings(s).str("dine_minutes"))
        add("data", data)
    }
}

/** 201 when another booking already holds one of the chosen slots on that date. */
private fun StubServer.slotCheck(body: JsonObject): JsonObject {
    val date = body.str("selected_date")
    val times = body.strings("selected_time")
    val taken = rows("reservations").filter {
        it.str("branch_id") == body.str("branch_id") && it.str("is_cancel") != "Y" && it.str("date") == date
    }.flatMap { it.strings("selected_time") }.filter { it in times }.distinct()
    return if (taken.isEmpty()) reply(200, "Slot available")
    else reply(201, "${taken.joinToString(", ")} on $date already has a booking. Book anyway?")
}

private fun StubServer.bookTable(body: JsonObject, s: Session): JsonObject {
    val date = body.str("selected_date")
    val times = body.strings("selected_time")
    val tableIds = body.strings("selected_table_id")
    val name = body.str("customer_name")
    if (name.isBlank() || body.str("customer_number").isBlank()) return reply(400, "Customer name and number are required")
    if (times.isEmpty() || tableIds.isEmpty()) return reply(400, "Please select time and table")
    val known = branchTables(s).map { it.str("table_id") }
    tableIds.firstOrNull { it !in known }?.let { return reply(400, "Unknown table $it") }
    val clash = bookedTables(s, date, times).intersect(tableIds.toSet())
    if (clash.isNotEmpty()) return reply(400, "${tableNames(clash.toList()).joinToString(", ")} already booked at ${times.joinToString(", ")}")
    val amount = body.str("booking_amount").toDoubleOrNull() ?: 0.0
    val orderId = "RSV" + (1000 + rows("reservations").size + 1)
    table("reservations").add(JsonObject().apply {
        addProperty("order_id", orderId); addProperty("branch_id", s.user.str("branch_id"))
        addProperty("booking_for", body.str("booking_for")); addProperty("date", date)
        add("selected_time", jsonArray(times)); add("table_id", jsonArray(tableIds))
        addProperty("full_name", name); addProperty("country_code", body.str("country_code"))
        addProperty("mobile", body.str("customer_number")); addProperty("no_of_people", body.str("no_of_person"))
        addProperty("booking_amount", body.str("booking_amount").ifEmpty { "0" })
        addProperty("payment_type", body.str("booking_payment_type"))
        addProperty("payment_status", if (amount > 0 && body.str("booking_payment_type").isNotEmpty()) "Paid" else "Unpaid")
        addProperty("is_cancel", "N")
    })
    return reply(200, "Table booked for $name on $date ($orderId)")
}

/** Cancels a booking, recording the refund. */
private fun StubServer.reservationStatus(body: JsonObject, s: Session): JsonObject {
    val r = find("reservations", "order_id", body.str("order_id"))?.takeIf { it.str("branch_id") == s.user.str("branch_id") }
        ?: return reply(400, "Unknown booking ${body.str("order_id")}")
    if (body.str("status") != "cancel") return reply(400, "Unknown status '${body.str("status")}'")
    if (r.str("is_cancel") == "Y") return reply(400, "Booking ${r.str("order_id")} is already cancelled")
    val refund = body.str("payment_amount")
    r.addProperty("is_cancel", "Y")
    r.addProperty("refund_amount", refund)
    r.addProperty("payment_status", "Refunded")
    r.addProperty("decline_reason", "Refunded $refund by ${body.str("payment_type")}")
    return reply(200, "Booking ${r.str("order_id")} cancelled, refund $refund by ${body.str("payment_type")}")
}

/** The name of the restaurant's customer with that number: 200, or 201 for a new customer. */
private fun StubServer.existingCustomerName(body: JsonObject, s: Session): JsonObject {
    val c = rows("customers").firstOrNull {
        it.str("mobile_number") == body.str("user_number") && it.str("restaurant_id") == s.user.str("restaurant_id")
    } ?: return reply(201, "New customer")
    return reply(200, "Existing customer").apply { addProperty("customer_name", c.str("fullname")) }
}

// ── Assigning tables ──────────────────────────────────────────────────────────

/** For a booking (order_id): its kind's tables free at its date and times; else the dining tables free now. */
private fun StubServer.assignTableList(body: JsonObject, s: Session): JsonObject {
    val orderId = body.str("order_id")
    val tables = if (orderId.isNotEmpty()) {
        val r = find("reservations", "order_id", orderId) ?: return reply(400, "Unknown booking $orderId")
        val booked = bookedTables(s, r.str("date"), r.strings("selected_time"), except = orderId)
        branchTables(s).filter { it.str("table_type_name") == r.str("booking_for") && it.str("table_id") !in booked }
    } else branchTables(s).filter { it.str("table_type_name") == "food" && it.str("is_occupied") != "Y" }
    return reply(200, "${tables.size} table(s)").apply {
        add("data", JsonObject().apply { add("table_list", JsonArray().apply { tables.forEach { add(assignRow(it)) } }) })
    }
}

/** Gives a booking its tables (is_waitlist "N"), or seats a waiting party (is_waitlist "Y"): its tables become occupied. */
private fun StubServer.assignTable(body: JsonObject, s: Session): JsonObject {
    val ids = body.strings("table_no")
    if (ids.isEmpty()) return reply(400, "Please select a table")
    val tables = ids.map { id -> branchTables(s).firstOrNull { it.str("table_id") == id } ?: return reply(400, "Unknown table $id") }
    val names = tables.joinToString(", ") { it.str("table_name") }
    if (body.str("is_waitlist") == "Y") {
        val party = find("wait_list", "Waiting_id", body.str("Waiting_id"))?.takeIf { it.str("status").isEmpty() }
            ?: return reply(400, "Unknown waiting party ${body.str("Waiting_id")}")
        tables.firstOrNull { it.str("is_occupied") == "Y" }?.let { return reply(400, "${it.str("table_name")} is occupied") }
        tables.forEach { it.addProperty("is_occupied", "Y"); it.addProperty("occupied_since", now()) }
        party.addProperty("status", "Y")
        return reply(200, "${party.str("customer_name")} seated at $names")
    }
    val r = find("reservations", "order_id", body.str("order_id")) ?: return reply(400, "Unknown booking ${body.str("order_id")}")
    val clash = bookedTables(s, r.str("date"), r.strings("selected_time"), except = r.str("order_id")).intersect(ids.toSet())
    if (clash.isNotEmpty()) return reply(400, "${tableNames(clash.toList()).joinToString(", ")} already booked then")
    r.add("table_id", jsonArray(ids))
    return reply(200, "$names assigned to ${r.str("full_name")}")
}

// ── Wait list ─────────────────────────────────────────────────────────────────

/** Waiting parties (searchText matches name or number) and the dining tables, soonest free first. */
private fun StubServer.waitingList(body: JsonObject, s: Session): JsonObject {
    val now = LocalDateTime.now()
    val q = body.str("searchText").trim()
    val parties = rows("wait_list").filter {
        it.str("branch_id") == s.user.str("branch_id") && it.str("status").isEmpty() &&
            (q.isEmpty() || it.str("customer_name").contains(q, ignoreCase = true) || it.str("customer_number").contains(q))
    }
    val dine = settings(s).get("dine_minutes")?.asLong ?: 90
    val tables = branchTables(s).filter { it.str("table_type_name") == "food" }.map { t ->
        val since = t.str("occupied_since").takeIf { t.str("is_occupied") == "Y" && it.isNotEmpty() }
        val left = since?.let { maxOf(0, dine - ChronoUnit.MINUTES.between(LocalDateTime.parse(it, stamp), now)) } ?: 0
        left to JsonObject().apply {
            addProperty("table_id", t.str("table_id")); add("table_name", t["table_name"])
            addProperty("number_of_person", t.str("capacity")); addProperty("is_occupied", t.str("is_occupied").ifEmpty { "N" })
            addProperty("average_free_time", if (t.str("is_occupied") == "Y") "$left min" else "Free now")
        }
    }.sortedBy { it.first }.map { it.second }
    return reply(200, "${parties.size} waiting").apply {
        add("data", JsonArray().apply {
            parties.forEach { p ->
                val entry = LocalDateTime.parse(p.str("entry"), stamp)
                add(p.deepCopy().apply {
                    addProperty("entry_time", entry.format(hm))
                    addProperty("waiting_time", "${ChronoUnit.MINUTES.between(entry, now)} min")
                })
            }
        })
        add("future_available_tables", JsonArray().apply { tables.forEach { add(it) } })
    }
}

private fun StubServer.addWaitingList(body: JsonObject, s: Session): JsonObject {
    val name = body.str("customer_name").trim()
    if (name.isEmpty() || body.str("customer_number").isBlank()) return reply(400, "Customer name and number are required")
    if ((body.str("persons").toIntOrNull() ?: 0) <= 0) return reply(400, "Please enter number of persons")
    val id = ((rows("wait_list").maxOfOrNull { it.str("Waiting_id").toIntOrNull() ?: 0 } ?: 0) + 1).toString()
    table("wait_list").add(JsonObject().apply {
        addProperty("Waiting_id", id); addProperty("branch_id", s.user.str("branch_id"))
        addProperty("customer_name", name); addProperty("Country_code", body.str("Country_code"))
        addProperty("customer_number", body.str("customer_number")); addProperty("persons", body.str("persons"))
        addProperty("notes", body.str("notes")); addProperty("entry", now())
    })
    return reply(200, "$name added to the wait list")
}

/** Sets a waiting party's status: "N" removes it from the list. */
private fun StubServer.waitingStatus(body: JsonObject, s: Session): JsonObject {
    val party = find("wait_list", "Waiting_id", body.str("Waiting_id"))?.takeIf { it.str("status").isEmpty() }
        ?: return reply(400, "Unknown waiting party ${body.str("Waiting_id")}")
    if (body.str("status") != "N") return reply(400, "Unknown status '${body.str("status")}'")
    party.addProperty("status", "N")
    return reply(200, "${party.str("customer_name")} removed from the wait list")
}
