// Stand-in endpoints for the order history and the sales report (part of the POS server stand-in).
// They read the orders the stand-in holds ("orders" in seed.json, and those placed through the POS):
// each order is a MobileOrderItem record plus its "branch_id"; created_date is "yyyy-MM-dd HH:mm:ss".
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

/** till_report and till_report_details serve the drawer's till figures too: a request with till_id is the drawer's. */
internal fun StubServer.historyRoutes(): Map<String, (JsonObject) -> JsonObject> {
    val till = drawerRoutes()
    fun byTill(path: String, report: (JsonObject) -> JsonObject): (JsonObject) -> JsonObject =
        { body -> if (body.has("till_id")) till.getValue(path)(body) else report(body) }
    return mapOf(
        "new_order_history" to authed(::orderHistory),
        "send_receipt_softcopy" to authed(::sendReceipt),
        "till_report" to byTill("till_report", authed(::salesReport)),
        "till_report_details" to byTill("till_report_details", authed(::salesReportDetails)),
    )
}

private fun StubServer.num(o: JsonObject, key: String) = o.str(key).toDoubleOrNull() ?: 0.0

private fun money(v: Double) = "%.2f".format(java.util.Locale.ROOT, v)

private fun StubServer.isVoid(o: JsonObject) = o.str("is_canceled") == "1" || o.str("order_status") in setOf("Cancelled", "Void")

private fun StubServer.isActive(o: JsonObject) = !isVoid(o) && o.str("order_status") != "Completed"

/** Orders of the session's branch, newest first; a date (yyyy-MM-dd) and a table narrow them. */
private fun StubServer.orderHistory(body: JsonObject, session: Session): JsonObject {
    val branch = session.user.str("branch_id")
    val all = rows("orders").filter { it.str("branch_id") == branch }.sortedByDescending { it.str("created_date") }
    val shown = all.filter { o ->
        (body.str("date").isBlank() || o.str("created_date").startsWith(body.str("date"))) &&
            (body.str("table_number").isBlank() || o.str("table_number") == body.str("table_number"))
    }
    return reply(200, "${shown.size} orders").apply {
        add("data", JsonArray().apply { shown.forEach { add(it) } })
        addProperty("Total", shown.size.toString())
        addProperty("grand_total", money(shown.filterNot { isVoid(it) }.sumOf { num(it, "final_amount") }))
        addProperty("all_order_total", money(all.filterNot { isVoid(it) }.sumOf { num(it, "final_amount") }))
        add("table_list", JsonArray().apply {
            all.map { it.str("table_number") }.filter { it.isNotBlank() }.distinct().sorted().forEach { add(it) }
        })
        addProperty("total_active_orders", all.count { isActive(it) }.toString())
    }
}

/** Records the receipt as sent by SMS and/or email; an email needs the order's customer email. */
private fun StubServer.sendReceipt(body: JsonObject, session: Session): JsonObject {
    val order = find("orders", "order_id", body.str("order_id")) ?: return reply(400, "Order not found")
    val sms = body.str("sms_print") == "Y"
    val email = body.str("email_out") == "Y"
    if (email && order.str("useremail").isBlank()) return reply(400, "Customer email address not available")
    val to = listOfNotNull(order.str("mobile").takeIf { sms }, order.str("useremail").takeIf { email })
    table("sent_receipts").add(JsonObject().apply {
        addProperty("order_id", order.str("order_id"))
        addProperty("sms", sms)
        addProperty("email", email)
        addProperty("sent_at", now())
    })
    return reply(200, "Receipt sent to ${to.joinToString(" and ")}")
}

/** The branches a report covers: the ids sent (a string or an array; "", "0" or none = all of the restaurant). */
private fun StubServer.reportBranches(body: JsonObject, session: Session): List<JsonObject> {
    val own = rows("branches").filter { it.str("restaurant_id") == session.user.str("restaurant_id") }
    val sent = body.get("branch_id")?.let { if (it.isJsonArray) it.asJsonArray.map { e -> e.asString } else listOf(it.asString) }
        ?.filter { it.isNotBlank() && it != "0" }.orEmpty()
    return if (sent.isEmpty()) own else own.filter { it.str("branch_id") in sent }
}

/** Orders of [branches] created between start_date and end_date (yyyy-MM-dd, both included). */
private fun StubServer.reportOrders(body: JsonObject, branches: List<JsonObject>): List<JsonObject> {
    val ids = branches.map { it.str("branch_id") }.toSet()
    val from = body.str("start_date").ifBlank { LocalDate.now().toString() }
    val to = body.str("end_date").ifBlank { from }
    return rows("orders").filter { it.str("branch_id") in ids && it.str("created_date").take(10) in from..to }
}

private fun StubServer.gross(o: JsonObject) = num(o, "item_total")
private fun StubServer.net(o: JsonObject) = num(o, "item_total") - num(o, "discount")
private fun StubServer.isPlatform(o: JsonObject) = o.str("swiggy_order") == "1" || o.str("zomato_order") == "1"

private fun StubServer.summary(orders: List<JsonObject>): JsonObject {
    val sold = orders.filterNot { isVoid(it) }
    return JsonObject().apply {
        addProperty("gross_sale", money(sold.sumOf { gross(it) }))
        addProperty("net_sale", money(sold.sumOf { net(it) }))
        addProperty("total_orders", sold.size.toString())
        addProperty("active_orders", orders.count { isActive(it) }.toString())
        addProperty("new_void", orders.count { isVoid(it) }.toString())
        addProperty("swiggy_zomato_sale", money(sold.filter { isPlatform(it) }.sumOf { num(it, "final_amount") }))
        addProperty("total_order_value", money(sold.sumOf { num(it, "final_amount") }))
    }
}

/** The sales summary (ReportViewModel): totals, daily trend, payment modes, branches and top items. */
private fun StubServer.salesReport(body: JsonObject, session: Session): JsonObject {
    val branches = reportBranches(body, session)
    val orders = reportOrders(body, branches)
    val sold = orders.filterNot { isVoid(it) }
    val days = sold.groupBy { it.str("created_date").take(10) }.toSortedMap()
    val byMode = sold.groupBy { it.str("payment_method").ifBlank { "Cash" } }
    val total = sold.sumOf { net(it) }
    val data = JsonObject().apply {
        add("grand_summary", summary(orders))
        add("grand_sales_trend", JsonObject().apply {
            add("labels", JsonArray().apply { days.keys.forEach { add(it) } })
            add("gross_sale", JsonArray().apply { days.values.forEach { add(money(it.sumOf { o -> gross(o) })) } })
            add("net_sale", JsonArray().apply { days.values.forEach { add(money(it.sumOf { o -> net(o) })) } })
        })
        add("grand_payment_summary", JsonObject().apply {
            addProperty("net_sale_total", money(total))
            add("breakup", JsonArray().apply {
                byMode.forEach { (mode, list) ->
                    val amount = list.sumOf { net(it) }
                    add(JsonObject().apply {
                        addProperty("mode", mode)
                        addProperty("amount", money(amount))
                        addProperty("percentage", money(if (total == 0.0) 0.0 else amount * 100 / total))
                    })
                }
            })
        })
        add("branchlist", JsonArray().apply {
            rows("branches").filter { it.str("restaurant_id") == session.user.str("restaurant_id") }.forEach {
                add(JsonObject().apply {
                    addProperty("branch_id", it.str("branch_id"))
                    addProperty("branch_name", it.str("branch_name"))
                    addProperty("isSelected", it in branches)
                })
            }
        })
        add("branches", JsonArray().apply {
            branches.forEach { b ->
                add(JsonObject().apply {
                    addProperty("branch_id", b.str("branch_id"))
                    addProperty("branch_name", b.str("branch_name"))
                    add("summary", summary(orders.filter { it.str("branch_id") == b.str("branch_id") }))
                })
            }
        })
        add("top_selling_items", JsonArray().apply {
            sold.flatMap { o -> o.getAsJsonArray("item")?.map { it.asJsonObject }.orEmpty() }
                .groupBy { it.str("menu_name") }
                .map { (name, lines) -> Triple(name, lines.sumOf { num(it, "quantity") }, lines.sumOf { num(it, "quantity") * num(it, "menu_price") }) }
                .sortedByDescending { it.second }
                .forEach { (name, qty, amount) ->
                    add(JsonObject().apply {
                        addProperty("menu_name", name)
                        addProperty("quantity", qty.toInt().toString())
                        addProperty("amount", money(amount))
                    })
                }
        })
        add("totalBranch", summary(orders))
    }
    return reply(200, "Till report").apply { add("data", data) }
}

/** One figure of the summary broken down per branch and order type (report_type as ReportDetailType.apiKey). */
private fun StubServer.salesReportDetails(body: JsonObject, session: Session): JsonObject {
    val branches = reportBranches(body, session)
    val orders = reportOrders(body, branches)
    val type = body.str("report_type")
    val list = JsonArray()
    for (b in branches) {
        val mine = orders.filter { it.str("branch_id") == b.str("branch_id") }
        val sold = mine.filterNot { isVoid(it) }
        fun figures(os: List<JsonObject>) = JsonObject().apply {
            addProperty("order_count", os.size.toString())
            addProperty("gross_sale", money(os.sumOf { gross(it) }))
            addProperty("tax", money(os.sumOf { num(it, "tax_amount") }))
            addProperty("tip", money(os.sumOf { num(it, "tip_amount") }))
            addProperty("net_sale", money(os.sumOf { net(it) }))
        }
        val byType = { os: List<JsonObject> -> os.groupBy { it.str("order_type") } }
        val detail = JsonObject().apply {
            addProperty("branch_id", b.str("branch_id"))
            addProperty("branch_name", b.str("branch_name"))
        }
        when (type) {
            "total_order_value" -> detail.add("order_value_table", JsonObject().apply {
                add("headers", JsonArray().apply { listOf("Order Type", "Status", "Orders", "Net Sale").forEach { add(it) } })
                add("rows", JsonArray().apply {
                    mine.groupBy { it.str("order_type") to it.str("order_status") }.forEach { (k, os) ->
                        add(JsonObject().apply {
                            addProperty("order_type", k.first)
                            addProperty("status", k.second)
                            addProperty("order_count", os.size.toString())
                            addProperty("net_sale", money(os.sumOf { net(it) }))
                        })
                    }
                })
                add("grand_total", JsonObject().apply {
                    addProperty("order_count", mine.size.toString())
                    addProperty("net_sale", money(mine.sumOf { net(it) }))
                })
            })
            "active_order" -> detail.add("active_orders", JsonArray().apply {
                byType(mine.filter { isActive(it) }).forEach { (t, os) -> add(figures(os).apply { addProperty("order_type", t) }) }
            })
            "net_sale" -> {
                detail.add("net_sale_breakdown", JsonArray().apply {
                    listOf("Gross Sale" to sold.sumOf { gross(it) }, "Discount" to sold.sumOf { num(it, "discount") },
                        "Net Sale" to sold.sumOf { net(it) }).forEach { (label, amount) ->
                        add(JsonObject().apply { addProperty("label", label); addProperty("amount", money(amount)) })
                    }
                })
                detail.addProperty("branch_net_sale", money(sold.sumOf { net(it) }))
                detail.add("payment_types", JsonArray().apply {
                    sold.groupBy { it.str("payment_method").ifBlank { "Cash" } }.forEach { (mode, os) ->
                        add(JsonObject().apply { addProperty("mode", mode); addProperty("amount", money(os.sumOf { net(it) })) })
                    }
                })
            }
            "gross_sale" -> {
                detail.add("order_value_list", JsonArray().apply {
                    byType(sold).forEach { (t, os) -> add(figures(os).apply { remove("order_count"); addProperty("order_type", t) }) }
                })
                detail.add("branch_total", figures(sold))
            }
            "total_order" -> detail.add("orders", JsonArray().apply {
                byType(sold).forEach { (t, os) ->
                    add(JsonObject().apply {
                        addProperty("order_type", t)
                        addProperty("order_count", os.size.toString())
                        addProperty("gross_sales", money(os.sumOf { gross(it) }))
                        addProperty("tax", money(os.sumOf { num(it, "tax_amount") }))
                        addProperty("net_sale", money(os.sumOf { net(it) }))
                        addProperty("net_after_refund", money(os.sumOf { net(it) - num(it, "refund_amounts") }))
                    })
                }
            })
            "new_void" -> detail.add("void_summary", mine.filter { isVoid(it) }.let { os ->
                JsonObject().apply {
                    addProperty("total_orders", os.size.toString())
                    addProperty("gross_sales", money(os.sumOf { gross(it) }))
                    addProperty("tax", money(os.sumOf { num(it, "tax_amount") }))
                    addProperty("net_sale", money(os.sumOf { net(it) }))
                    addProperty("refund_amount", money(os.sumOf { num(it, "refund_amounts") }))
                    addProperty("net_after_refund", money(os.sumOf { net(it) - num(it, "refund_amounts") }))
                }
            })
            "swiggy_zomato" -> {
                val platform = sold.filter { isPlatform(it) }
                detail.add("platforms", JsonArray().apply {
                    platform.groupBy { if (it.str("swiggy_order") == "1") "Swiggy" else "Zomato" }.forEach { (p, os) ->
                        add(JsonObject().apply {
                            addProperty("platform", p)
                            addProperty("orders", os.size.toString())
                            addProperty("gross_sales", money(os.sumOf { gross(it) }))
                            addProperty("tax", money(os.sumOf { num(it, "tax_amount") }))
                            addProperty("final_net_sale", money(os.sumOf { num(it, "final_amount") }))
                        })
                    }
                })
                detail.add("summary", JsonObject().apply {
                    addProperty("total_orders", platform.size.toString())
                    addProperty("total_gross_sales", money(platform.sumOf { gross(it) }))
                    addProperty("total_tax", money(platform.sumOf { num(it, "tax_amount") }))
                    addProperty("total_final_net_sale", money(platform.sumOf { num(it, "final_amount") }))
                })
            }
            else -> return reply(400, "Unknown report_type '$type'")
        }
        list.add(detail)
    }
    return reply(200, "Till report details").apply { add("data", JsonObject().apply { add("branches", list) }) }
}
