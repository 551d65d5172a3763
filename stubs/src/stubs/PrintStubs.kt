// Stand-in endpoints for printing (part of the POS server stand-in, see StubServer.kt). Each lays out
// the request's order_id, from the "orders" table, in the print strings the server sends:
// print_delivery_order the customer receipt (misc.OrderHistoryPrintResponse), print_kitchen_order_new_test
// the kitchen ticket (printapiresponse.PrintApiResponse). The stand-in's back office has no printers,
// so the kitchen reply names no printer address: the program's Settings choose the printer.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

internal fun StubServer.printRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "print_delivery_order" to authed { body, session -> printReply(body, session, StubServer::receiptStrings) },
    "print_kitchen_order_new_test" to authed { body, session -> printReply(body, session, StubServer::kitchenStrings) },
)

/** code 200 with data{orderId, ipAddress, port, dataStr} for an order of the user's restaurant, else 201. */
private fun StubServer.printReply(
    body: JsonObject, session: Session, strings: StubServer.(JsonObject, Session) -> JsonObject,
): JsonObject {
    val id = body.str("order_id")
    val order = rows("orders").firstOrNull {
        it.str("order_id") == id && it.str("restaurant_id") == session.user.str("restaurant_id")
    } ?: return reply(201, "Order $id not found")
    val data = JsonObject().apply {
        addProperty("orderId", id)
        addProperty("ipAddress", "")
        addProperty("port", "")
        add("dataStr", strings(order, session))
    }
    return reply(200, "Print data for order $id").apply { add("data", data) }
}

private const val WIDTH = 32

/** The order's date and time: created_date is "yyyy-MM-dd HH:mm:ss", or a date with created_time beside it. */
private fun StubServer.whenOf(order: JsonObject) =
    order.str("created_date").let { if (it.length > 10) it else "$it ${order.str("created_time")}" } + "\n"

/** [left] and [right] on one line of the paper's width, or [right] on the next if they don't fit. */
private fun row(left: String, right: String) =
    if (left.length + right.length < WIDTH) left.padEnd(WIDTH - right.length) + right + "\n"
    else left + "\n" + right.padStart(WIDTH) + "\n"

private fun money(v: Double) = String.format(Locale.ROOT, "%.2f", v)

private fun JsonObject.list(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

private fun StubServer.num(o: JsonObject, key: String) = o.str(key).toDoubleOrNull() ?: 0.0

/** An order item's amount: its quantity × its menu_price with each topping's price × its quantity (one where none is given). */
internal fun StubServer.itemAmount(item: JsonObject) =
    (num(item, "menu_price") + item.list("extra_toping").sumOf { num(it, "price") * (num(it, "ingredient_quantity").takeIf { q -> q > 0 } ?: 1.0) }) *
        num(item, "quantity")

private fun StubServer.receiptStrings(order: JsonObject, session: Session): JsonObject {
    val restaurant = restaurantOfUser(session.user)
    val branch = find("branches", "branch_id", order.str("branch_id"))
    val lines = StringBuilder()
    lines.append("Order #${order.str("order_id")}  ${order.str("order_type")}\n")
    lines.append(whenOf(order)).append("-".repeat(WIDTH)).append("\n")
    var itemTotal = 0.0
    for (item in order.list("item")) {
        val toppings = item.list("extra_toping")
        val amount = itemAmount(item)
        itemTotal += amount
        val size = item.str("size_name").let { if (it.isBlank()) "" else " ($it)" }
        lines.append(row("${item.str("quantity")} x ${item.str("menu_name")}$size", money(amount)))
        for (t in toppings) lines.append("  + ${t.str("ingredient_name")}\n")
    }
    val tax = num(order, "tax_amount")
    val delivery = num(order, "delivery_cost")
    val discount = num(order, "discount")
    val tip = num(order, "tip_amount")
    lines.append("-".repeat(WIDTH)).append("\n")
    lines.append(row("Item total", money(itemTotal))).append(row("Tax", money(tax)))
    if (delivery > 0) lines.append(row("Delivery", money(delivery)))
    if (discount > 0) lines.append(row("Discount", "-" + money(discount)))
    if (tip > 0) lines.append(row("Tip", money(tip)))
    lines.append(row("Total ${restaurant.str("currency")}", money(itemTotal + tax + delivery - discount + tip)))
    return JsonObject().apply {
        addProperty("branchDetailsStr", listOfNotNull(restaurant.str("restaurant_name"), branch?.str("branch_name"),
            branch?.str("address"), "GSTIN ${restaurant.str("gst_no")}").joinToString("\n"))
        addProperty("customerDetails", "Customer: ${order.str("username")}\n" +
            "Phone: ${order.str("country_code")} ${order.str("mobile")}\n" +
            order.str("user_address").let { if (it.isBlank()) "" else "Address: $it" })
        addProperty("orderDetailsStr", lines.toString())
        addProperty("restaurantMsgAndHostStr", "${restaurant.str("restaurant_msg")}\nHost: ${session.user.str("full_name")}")
    }
}

private fun StubServer.kitchenStrings(order: JsonObject, session: Session): JsonObject {
    val restaurant = restaurantOfUser(session.user)
    val branch = find("branches", "branch_id", order.str("branch_id"))
    // One kitchen here, so the items make one group (one slip).
    val group = JsonArray()
    for (item in order.list("item")) group.add(JsonObject().apply {
        addProperty("Quantity", item.str("quantity"))
        addProperty("menu_name", item.str("menu_name"))
        // The program prints the size right after the name.
        addProperty("size_name", item.str("size_name").let { if (it.isBlank()) "" else " ($it)" })
        addProperty("extra_instruction", item.list("extra_options").joinToString(", ") { it.str("name") })
        addProperty("item_note", item.str("notes"))
        add("extratopping", JsonArray().apply {
            for (t in item.list("extra_toping")) add(JsonObject().apply {
                addProperty("name", t.str("ingredient_name"))
                addProperty("Quantity", t.str("ingredient_quantity"))
                addProperty("side", t.str("prefix_type"))
            })
        })
    })
    return JsonObject().apply {
        addProperty("branchDetailsStr", "${restaurant.str("restaurant_name")} - ${branch?.str("branch_name") ?: ""}\n")
        addProperty("OrderDetStr", "KOT #${order.str("order_id")}  ${order.str("order_type")}\n" +
            whenOf(order))
        add("orderDetailsStr", JsonArray().apply { add(group) })
        addProperty("global_notes", order.str("notes"))
        addProperty("customerDetailsStr", "${order.str("username")} ${order.str("country_code")} ${order.str("mobile")}\n")
        addProperty("serviceDetailsStr", "Taken by ${session.user.str("full_name")}\n")
    }
}
