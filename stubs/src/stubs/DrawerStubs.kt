// Stand-in endpoints for the cash drawer (Drawer Management): tills with their opening balance, users
// and status ("active", "hold", "closed"), their cash movements (pay-in, pay-out, cash drop), the till
// report and its details computed from them, closing a till, its printed report, and closing the day.
// State: seed keys "tills", "till_movements" and "day_closes".
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

internal fun StubServer.drawerRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "till_user_list" to authed { b, _ -> tillRequest(b) { branch -> tillList(branch) } },
    "check_add_till" to authed { b, s -> tillRequest(b) { checkAddTill(it, s) } },
    "add_till_data" to authed { b, s -> tillRequest(b) { addTill(it, b, s) } },
    "till_active" to authed { b, s -> withTill(b) { t -> setStatus(t, "active", s) } },
    "till_hold" to authed { b, s -> withTill(b) { t -> setStatus(t, "hold", s) } },
    "add_pay_in_data" to authed { b, s -> withTill(b) { t -> addMovement(t, "pay_in", b.str("total"), b, s) } },
    "add_pay_out_data" to authed { b, s -> withTill(b) { t -> addMovement(t, "pay_out", b.str("total"), b, s) } },
    "cash_drop" to authed { b, s -> withTill(b) { t -> addMovement(t, "cash_drop", b.str("cash_balance"), b, s) } },
    "till_report" to authed { b, _ -> tillRequest(b) { tillReport(it, b) } },
    "till_report_details" to authed { b, _ -> withTill(b) { t -> tillDetails(t) } },
    "till_close" to authed { b, s -> withTill(b) { t -> closeTill(t, b, s) } },
    "print_till_report" to authed { b, s -> withTill(b) { t -> printTill(t, s) } },
    "check_close_day" to authed { b, _ -> tillRequest(b) { closeDay(it, null) } },
    "emp_close_day" to authed { b, s -> tillRequest(b) { closeDay(it, s) } },
)

private fun money(x: Double) = String.format(Locale.ROOT, "%.2f", x)

/** The request's branch: branch_id is a string in some requests and an array of ids in others. */
private fun StubServer.tillRequest(body: JsonObject, handler: (String) -> JsonObject): JsonObject {
    val id = body.get("branch_id")?.let { if (it.isJsonArray) it.asJsonArray.firstOrNull()?.asString else it.asString }
    return if (find("branches", "branch_id", id ?: "") == null) reply(400, "Unknown branch '${body.get("branch_id")}'")
    else handler(id!!)
}

private fun StubServer.withTill(body: JsonObject, handler: (JsonObject) -> JsonObject) = tillRequest(body) { branch ->
    rows("tills").firstOrNull { it.str("till_id") == body.str("till_id") && it.str("branch_id") == branch }
        ?.let(handler) ?: reply(400, "Unknown till '${body.str("till_id")}'")
}

/** Tills of the branch not yet closed (active or on hold). */
private fun StubServer.openTills(branch: String) =
    rows("tills").filter { it.str("branch_id") == branch && it.str("status") != "closed" }

/** Tills of the day: those closed by an earlier day close are left out. */
private fun StubServer.tillList(branch: String) = reply(200, "Tills").apply {
    add("data", JsonArray().apply {
        rows("tills").filter { it.str("branch_id") == branch && it.get("day_closed") == null }.forEach { t ->
            add(JsonObject().apply {
                for (k in listOf("till_id", "till_name", "till_balance", "status", "users")) add(k, t[k])
            })
        }
    })
}

private fun StubServer.checkAddTill(branch: String, s: Session): JsonObject {
    val own = openTills(branch).firstOrNull { it.str("opened_by") == s.user.str("user_id") }
    return if (own != null) reply(400, "${s.user.str("full_name")} already has an open till: ${own.str("till_name")}")
    else reply(200, "${s.user.str("full_name")} may open a till")
}

private fun StubServer.addTill(branch: String, body: JsonObject, s: Session): JsonObject {
    val balance = body.str("till_balance").toDoubleOrNull()?.takeIf { it >= 0 }
        ?: return reply(400, "Enter the opening balance")
    val name = body.str("till_name").trim().ifEmpty { return reply(400, "Enter a till name") }
    if (openTills(branch).any { it.str("till_name").equals(name, ignoreCase = true) }) {
        return reply(400, "A till named $name is already open")
    }
    val id = (rows("tills").maxOfOrNull { it.str("till_id").toInt() } ?: 0) + 1
    table("tills").add(JsonObject().apply {
        addProperty("till_id", id.toString())
        addProperty("branch_id", branch)
        addProperty("till_name", name)
        addProperty("till_balance", money(balance))
        addProperty("status", "active")
        add("users", JsonArray().apply { add(s.user.str("full_name")) })
        addProperty("opened_by", s.user.str("user_id"))
        addProperty("opened_at", now())
    })
    return reply(200, "$name opened with ${money(balance)}")
}

/** Activating a till adds the user to it; a closed till stays closed. */
private fun StubServer.setStatus(till: JsonObject, status: String, s: Session): JsonObject {
    val name = till.str("till_name")
    if (till.str("status") == "closed") return reply(400, "$name is closed")
    till.addProperty("status", status)
    val users = till.getAsJsonArray("users")
    if (status == "active" && users.none { it.asString == s.user.str("full_name") }) users.add(s.user.str("full_name"))
    return reply(200, if (status == "active") "$name is active" else "$name is on hold")
}

/** Opening balance, pay-ins, pay-outs, drops and the cash the drawer should hold, over [tills]. */
private fun StubServer.figures(tills: List<JsonObject>): Map<String, Double> {
    val ids = tills.map { it.str("till_id") }.toSet()
    val moves = rows("till_movements").filter { it.str("till_id") in ids }
    fun sum(type: String) = moves.filter { it.str("type") == type }.sumOf { it.str("amount").toDouble() }
    val opening = tills.sumOf { it.str("till_balance").toDouble() }
    val (payIn, payOut, drop) = Triple(sum("pay_in"), sum("pay_out"), sum("cash_drop"))
    return linkedMapOf("opening_balance" to opening, "pay_in" to payIn, "pay_out" to payOut,
        "cash_drop" to drop, "expected_cash" to opening + payIn - payOut - drop)
}

private fun StubServer.addMovement(till: JsonObject, type: String, amountText: String, body: JsonObject, s: Session): JsonObject {
    val name = till.str("till_name")
    if (till.str("status") != "active") return reply(400, "$name is ${till.str("status").replace("hold", "on hold")}: activate it first")
    val amount = amountText.toDoubleOrNull()?.takeIf { it > 0 } ?: return reply(400, "Enter an amount above zero")
    val cash = figures(listOf(till)).getValue("expected_cash")
    if (type != "pay_in" && amount > cash) return reply(400, "$name holds only ${money(cash)}")
    table("till_movements").add(JsonObject().apply {
        addProperty("till_id", till.str("till_id"))
        addProperty("type", type)
        addProperty("amount", money(amount))
        addProperty("note", body.str("note"))
        addProperty("user_name", s.user.str("full_name"))
        addProperty("created_at", now())
    })
    val label = mapOf("pay_in" to "Pay-in", "pay_out" to "Pay-out", "cash_drop" to "Cash drop")[type]
    return reply(200, "$label of ${money(amount)} recorded on $name")
}

/** One till's figures (till_id), or those of all the branch's open tills when till_id is empty. */
private fun StubServer.tillReport(branch: String, body: JsonObject): JsonObject {
    val tills = if (body.str("till_id").isEmpty()) openTills(branch)
    else rows("tills").filter { it.str("till_id") == body.str("till_id") && it.str("branch_id") == branch }
    if (tills.isEmpty() && body.str("till_id").isNotEmpty()) return reply(400, "Unknown till '${body.str("till_id")}'")
    return reply(200, "Till report").apply {
        add("data", JsonObject().apply { figures(tills).forEach { (k, v) -> addProperty(k, money(v)) } })
    }
}

private fun StubServer.tillDetails(till: JsonObject) = reply(200, "Movements of ${till.str("till_name")}").apply {
    add("data", JsonArray().apply {
        rows("till_movements").filter { it.str("till_id") == till.str("till_id") }.forEach { add(it.deepCopy().apply { remove("till_id") }) }
    })
}

private fun StubServer.closeTill(till: JsonObject, body: JsonObject, s: Session): JsonObject {
    val name = till.str("till_name")
    if (till.str("status") == "closed") return reply(400, "$name is already closed")
    val counted = body.str("closing_balance").toDoubleOrNull()?.takeIf { it >= 0 }
        ?: return reply(400, "Enter the counted cash")
    val diff = counted - figures(listOf(till)).getValue("expected_cash")
    till.addProperty("status", "closed")
    till.addProperty("closing_balance", money(counted))
    till.addProperty("difference", money(diff))
    till.addProperty("close_note", body.str("note"))
    till.addProperty("closed_by", s.user.str("full_name"))
    till.addProperty("closed_at", now())
    return reply(200, "$name closed: " + overShort(diff))
}

private fun overShort(diff: Double) = when {
    diff > 0.004 -> "over by ${money(diff)}"
    diff < -0.004 -> "short by ${money(-diff)}"
    else -> "balanced"
}

/** The till's report as a receipt (misc.Data) for EscPosPrinter. */
private fun StubServer.printTill(till: JsonObject, s: Session): JsonObject {
    val branch = find("branches", "branch_id", till.str("branch_id"))!!
    val f = figures(listOf(till))
    val lines = mutableListOf("TILL REPORT", "${till.str("till_name")} (${till.str("status")})",
        "Opened ${till.str("opened_at")}", "Users: ${till.getAsJsonArray("users").joinToString { it.asString }}", "")
    f.forEach { (k, v) -> lines += k.replace('_', ' ').replaceFirstChar { it.uppercase() }.padEnd(20) + money(v).padStart(12) }
    if (till.str("status") == "closed") {
        lines += "Counted".padEnd(20) + till.str("closing_balance").padStart(12)
        lines += "Closed ${till.str("closed_at")} by ${till.str("closed_by")}: " + overShort(till.str("difference").toDouble())
        if (till.str("close_note").isNotBlank()) lines += "Note: ${till.str("close_note")}"
    }
    val restaurant = find("restaurants", "restaurant_id", branch.str("restaurant_id"))!!
    return reply(200, "Till report of ${till.str("till_name")} sent to the printer").apply {
        add("data", JsonObject().apply {
            addProperty("orderId", till.str("till_id"))
            add("dataStr", JsonObject().apply {
                addProperty("branchDetailsStr", "${restaurant.str("restaurant_name")}\n${branch.str("branch_name")}")
                addProperty("orderDetailsStr", lines.joinToString("\n"))
                addProperty("restaurantMsgAndHostStr", "Printed ${now()} by ${s.user.str("full_name")}")
            })
        })
    }
}

/** check_close_day ([s] null) or emp_close_day: refused while a till of the branch is open. */
private fun StubServer.closeDay(branch: String, s: Session?): JsonObject {
    val open = openTills(branch)
    if (open.isNotEmpty()) {
        return reply(400, "Close these tills first: " + open.joinToString { "${it.str("till_name")} (${it.str("status")})" })
    }
    if (s == null) return reply(200, "The day can be closed").apply { addProperty("can_close", "Y") }
    rows("tills").filter { it.str("branch_id") == branch && it.get("day_closed") == null }
        .forEach { it.addProperty("day_closed", true) }
    table("day_closes").add(JsonObject().apply {
        addProperty("branch_id", branch)
        addProperty("closed_by", s.user.str("full_name"))
        addProperty("closed_at", now())
    })
    return reply(200, "Day closed for ${find("branches", "branch_id", branch)!!.str("branch_name")}")
}
