// Stand-in endpoints for taking an order (order type, tables, order number, cart, notes, checkout,
// finish, void). Carts are kept in the state's "carts" table, one per temp order number; each line's
// price, size, tax and modifier prices are looked up in the seeded menu (menu_items,
// menu_serving_sizes, modifier_groups, modifier_sizes, options), and totals are computed from them.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.orderRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "pos-order-type" to authed { _, s -> orderTypes(s) },
    "pos_table_number_list" to authed { _, s -> tableList(s) },
    "pos_order_number" to authed { b, s -> newOrderNumber(b, s) },
    "orderNewAddToCarttax" to authed { b, s -> addToCart(b, s) },
    "Pos_view_cart_order_with_comboTax" to authed { b, _ -> viewCart(b) },
    "order_item_qty" to authed { b, _ -> itemQty(b) },
    "Pos_order_add_notes" to authed { b, _ -> itemNote(b) },
    "pos_checkout" to authed { b, s -> if (b.has("order_cart_id")) checkout(b) else paymentOptions(b, s) },
    "Pos_cart_finish_order" to authed { b, s -> finishOrder(b, s) },
    "pos_order_void" to authed { b, _ -> voidOrder(b) },
)

private fun money(v: Double) = "%.2f".format(java.util.Locale.ROOT, v)

private fun StubServer.branchOf(s: Session) = s.user.str("branch_id")

/** The cart of a temp order number; a number the server has not seen yet starts an empty cart. */
private fun StubServer.cartOf(orderNumber: String, s: Session? = null): JsonObject? {
    if (orderNumber.isBlank()) return null
    return find("carts", "temp_order_id", orderNumber) ?: s?.let {
        JsonObject().apply {
            addProperty("temp_order_id", orderNumber); addProperty("branch_id", branchOf(it))
            addProperty("status", "open"); addProperty("next_line", 1); add("items", JsonArray())
        }.also { table("carts").add(it) }
    }
}

private fun JsonObject.lines(): List<JsonObject> = getAsJsonArray("items").map { it.asJsonObject }

/** Quantity × unit price of a line, and its tax at the item's tax percentage. */
private fun StubServer.lineTotal(l: JsonObject) = l.str("quantity").toDouble() * l.get("unit").asDouble
private fun StubServer.lineTax(l: JsonObject) = lineTotal(l) * (l.str("tax_pr").toDoubleOrNull() ?: 0.0) / 100

private fun StubServer.cartTotals(cart: JsonObject): Pair<Double, Double> =
    cart.lines().sumOf { lineTotal(it) } to cart.lines().sumOf { lineTax(it) }

private fun StubServer.orderTypes(s: Session): JsonObject {
    val types = find("order_types", "branch_id", branchOf(s))?.deepCopy()
        ?: return JsonObject().apply { addProperty("code", "201"); addProperty("message", "No order types set") }
    types.remove("branch_id")
    return JsonObject().apply { addProperty("code", "200"); addProperty("message", "Order types"); add("data", types) }
}

/**
 * The branch's floors and dining tables (the "floors" and "tables" of the reservation stand-in). A table
 * is occupied when seeded so or when an open cart with lines sits at it (then order_id is that order);
 * reserved when a live food booking of today holds it.
 */
private fun StubServer.tableList(s: Session): JsonObject {
    val today = java.time.LocalDate.now().toString()
    val booked = rows("reservations").filter {
        it.str("branch_id") == branchOf(s) && it.str("is_cancel") != "Y" && it.str("booking_for") == "food" && it.str("date") == today
    }
    var all = 0.0
    val floors = JsonArray()
    rows("floors").filter { it.str("branch_id") == branchOf(s) }.forEach { floor ->
        val tables = JsonArray()
        rows("tables").filter { it.str("floor_id") == floor.str("floor_id") && it.str("table_type_name") == "food" }.forEach { t ->
            val id = t.str("table_id")
            val cart = rows("carts").firstOrNull { it.str("table_id") == id && it.str("status") in setOf("open", "ordered") && it.lines().isNotEmpty() }
            val booking = booked.firstOrNull { r -> r.getAsJsonArray("table_id").any { it.asString == id } }
            val total = cart?.let { cartTotals(it).let { (i, tax) -> i + tax } } ?: 0.0
            all += total
            tables.add(JsonObject().apply {
                addProperty("table_id", id); addProperty("table_name", t.str("table_name")); addProperty("number_of_person", t.str("capacity"))
                addProperty("is_occupied", if (cart != null || t.str("is_occupied") == "Y") "Y" else "N")
                addProperty("order_id", cart?.str("temp_order_id") ?: ""); addProperty("total", money(total))
                addProperty("is_reserved", if (booking != null) "Y" else "N")
                val time = booking?.getAsJsonArray("selected_time")?.firstOrNull()?.asString ?: ""
                addProperty("booking_time", time); addProperty("remainTimeAndStatus", if (booking != null) "Reserved $time" else "")
            })
        }
        if (tables.size() > 0) floors.add(JsonObject().apply { add("floor_id", floor["floor_id"]); add("floor_name", floor["floor_name"]); add("tables", tables) })
    }
    return reply(200, "Tables").apply {
        addProperty("total_amount", all)
        add("data", JsonObject().apply { add("floors", floors) })
    }
}

private fun StubServer.newOrderNumber(b: JsonObject, s: Session): JsonObject {
    // Numbers follow every order and cart so far.
    val next = (rows("carts").map { it.str("temp_order_id") } + rows("orders").map { it.str("order_id") })
        .maxOfOrNull { it.toIntOrNull() ?: 0 }?.coerceAtLeast(5000)?.plus(1) ?: 5001
    val cart = cartOf(next.toString(), s)!!
    cart.addProperty("order_type", b.str("order_type")); cart.addProperty("customer_id", b.str("customer_id"))
    return reply(200, "Order number").apply { addProperty("temp_order_id", next.toString()) }
}

private fun StubServer.addToCart(b: JsonObject, s: Session): JsonObject {
    val cart = cartOf(b.str("order_number"), s) ?: return reply(400, "No order number")
    val menuId = b.str("menu_id")
    val item = find("menu_items", "id", menuId) ?: return reply(400, "Unknown item $menuId")
    if (item.str("out_of_stock") == "Y") return reply(400, "${item.str("menu_name")} is out of stock")
    val size = rows("menu_serving_sizes").firstOrNull { it.str("menu_id") == menuId && it.str("serving_size_id") == b.str("size_id") }
        ?: return reply(400, "Unknown size ${b.str("size_id")} of ${item.str("menu_name")}")
    val discount = size.str("serving_discount").toDoubleOrNull() ?: 0.0
    var unit = if (discount > 0) discount else size.str("serving_price").toDouble()
    if (item.str("price_flag") == "Y") {
        unit = b.str("menu_flag_price").toDoubleOrNull()?.takeIf { it > 0 } ?: return reply(400, "Enter a price for ${item.str("menu_name")}")
    }
    // Modifiers come as parallel comma lists; a chargeable one adds its (size) price × quantity.
    val ids = b.str("modifier_id").split(",").filter { it.isNotBlank() }
    val qtys = b.str("modifier_quantity").split(",")
    val charge = b.str("is_chargeable").split(",")
    val mods = JsonArray()
    ids.forEachIndexed { i, id ->
        val mod = rows("modifier_groups").firstOrNull { it.str("modifier_id") == id && it.str("menu_id") == menuId }
            ?: return reply(400, "Unknown modifier $id")
        val sizePrice = rows("modifier_sizes").firstOrNull {
            it.str("modifier_id") == id && it.str("menu_id") == menuId && it.str("serving_size_id") == b.str("size_id")
        }?.str("serving_size_prices")?.toDoubleOrNull()
        val qty = qtys.getOrNull(i)?.toIntOrNull() ?: 1
        val price = if (charge.getOrNull(i) == "Y") (sizePrice ?: mod.str("modifire_price").toDoubleOrNull() ?: 0.0) * qty else 0.0
        unit += price
        mods.add(JsonObject().apply {
            addProperty("modifier_name", mod.str("modifire_name")); addProperty("quantity", qty.toString()); addProperty("price", money(price))
        })
    }
    val options = JsonArray()
    b.getAsJsonArray("extra_option_offline")?.forEach { o ->
        val opt = find("options", "id", o.asJsonObject.str("id")) ?: return reply(400, "Unknown option ${o.asJsonObject.str("id")}")
        options.add(JsonObject().apply { addProperty("id", opt.str("id")); addProperty("name", opt.str("option_name")) })
    }
    val qty = b.str("qty").toIntOrNull()?.takeIf { it > 0 } ?: 1
    val lineId = cart.get("next_line").asInt
    cart.addProperty("next_line", lineId + 1)
    if (b.str("order_type").isNotBlank()) cart.addProperty("order_type", b.str("order_type"))
    cart.getAsJsonArray("items").add(JsonObject().apply {
        addProperty("cart_id", lineId); addProperty("menu_id", menuId); addProperty("name", item.str("menu_name"))
        addProperty("serving_size_id", size.str("serving_size_id")); addProperty("serving_name", size.str("serving_name"))
        addProperty("quantity", qty.toString()); addProperty("unit", unit); addProperty("tax_pr", item.str("total_tax_percentage"))
        addProperty("item_notes", b.str("item_note")); addProperty("is_ordered_item", "N")
        add("modifier", mods); add("extra_options", options)
    })
    return reply(200, "${item.str("menu_name")} added to cart")
}

/** The cart with its lines and totals; 201 when it has no lines. Takes the order type, table and customer sent ("0" is none). */
private fun StubServer.viewCart(b: JsonObject): JsonObject {
    val cart = find("carts", "temp_order_id", b.str("order_number")) ?: return reply(201, "Cart is empty")
    for (k in listOf("order_type", "table_id", "customer_id")) if (b.str(k).isNotBlank() && b.str(k) != "0") cart.addProperty(k, b.str(k))
    if (cart.lines().isEmpty()) return reply(201, "Cart is empty")
    val (items, tax) = cartTotals(cart)
    val data = JsonArray()
    cart.lines().forEach { l ->
        data.add(JsonObject().apply {
            for (k in listOf("cart_id", "menu_id", "name", "serving_size_id", "serving_name", "quantity", "item_notes",
                "is_ordered_item", "modifier", "extra_options")) add(k, l[k])
            addProperty("serving_price", money(l.get("unit").asDouble))
            addProperty("sub_total", money(lineTotal(l))); addProperty("total", money(lineTotal(l)))
            addProperty("tax_amount", money(lineTax(l)))
        })
    }
    return reply(200, "Cart").apply {
        addProperty("item_total", money(items)); addProperty("sub_total", money(items)); addProperty("tax_amount", money(tax))
        for (k in listOf("discount_amount", "promo_amount", "delivery_charge", "tip_amount", "paid_amount")) addProperty(k, "0.00")
        addProperty("cart_total", money(items + tax)); addProperty("total_due", money(items + tax)); addProperty("unpaid_amount", money(items + tax))
        add("data", data)
    }
}

private fun StubServer.lineOf(cart: JsonObject?, cartId: String) = cart?.lines()?.firstOrNull { it.str("cart_id") == cartId }

/** A line's quantity; "0" removes it. */
private fun StubServer.itemQty(b: JsonObject): JsonObject {
    val cart = find("carts", "temp_order_id", b.str("order_number"))
    val line = lineOf(cart, b.str("cart_id")) ?: return reply(400, "No such cart line")
    val qty = b.str("quantity").toIntOrNull()?.takeIf { it >= 0 } ?: return reply(400, "Invalid quantity")
    if (qty == 0) cart!!.getAsJsonArray("items").remove(line) else line.addProperty("quantity", qty.toString())
    return reply(200, if (qty == 0) "${line.str("name")} removed" else "Quantity updated")
}

private fun StubServer.itemNote(b: JsonObject): JsonObject {
    val line = lineOf(find("carts", "temp_order_id", b.str("temp_order_id")), b.str("cart_id")) ?: return reply(400, "No such cart line")
    line.addProperty("item_notes", b.str("notes"))
    return reply(200, "Note saved")
}

private fun StubServer.checkout(b: JsonObject): JsonObject {
    val cart = find("carts", "temp_order_id", b.str("order_cart_id"))
    if (cart == null || cart.lines().isEmpty()) return reply(400, "Cart is empty")
    if (b.str("customer_id").isBlank() || b.str("customer_id") == "0") return reply(400, "Please select customer")
    cart.addProperty("customer_id", b.str("customer_id")); cart.addProperty("order_type", b.str("order_type"))
    return reply(200, "Ready for payment")
}

/** Sends the order without payment (for the `customer_id` sent, if any): its lines become ordered items and it shows in "orders" as unpaid. */
private fun StubServer.finishOrder(b: JsonObject, s: Session): JsonObject {
    val cart = find("carts", "temp_order_id", b.str("temp_order_id"))
    if (cart == null || cart.lines().isEmpty()) return reply(400, "Cart is empty")
    cart.lines().forEach { it.addProperty("is_ordered_item", "Y") }
    cart.addProperty("status", "ordered")
    b.str("customer_id").takeIf { it.isNotBlank() && it != "0" }?.let { cart.addProperty("customer_id", it) }
    val items = JsonArray()
    cart.lines().forEach { l ->
        items.add(JsonObject().apply {
            addProperty("item_OD_id", "${cart.str("temp_order_id")}${l.str("cart_id")}"); addProperty("menu_id", l.str("menu_id"))
            addProperty("menu_name", l.str("name")); addProperty("size_name", l.str("serving_name")); addProperty("quantity", l.str("quantity"))
            addProperty("tax_percentage", l.str("tax_pr"))
            // As in the seeded orders: menu_price without the toppings, each topping's price per one.
            val mods = l.getAsJsonArray("modifier").map { it.asJsonObject }
            addProperty("menu_price", money(l.get("unit").asDouble - mods.sumOf { it.str("price").toDouble() })); addProperty("notes", l.str("item_notes")); add("extra_options", l["extra_options"])
            add("extra_toping", JsonArray().apply {
                mods.forEach { mo -> add(JsonObject().apply {
                    addProperty("ingredient_name", mo.str("modifier_name")); addProperty("price", money(mo.str("price").toDouble() / mo.str("quantity").toDouble().coerceAtLeast(1.0))); addProperty("ingredient_quantity", mo.str("quantity"))
                }) }
            })
        })
    }
    val (itemTotal, tax) = cartTotals(cart)
    val at = now()
    // A resumed order sent again replaces the one held, so each order number is held once. Its cart brings no
    // customer name or mobile: those stay the held order's, else the cart's customer's.
    val held = find("orders", "order_id", cart.str("temp_order_id"))?.also { table("orders").remove(it) }
    val customer = find("customers", "id", cart.str("customer_id"))
    val name = b.str("customer_name").ifBlank { held?.str("username") ?: "" }.ifBlank { customer?.str("fullname") ?: "" }
    val mobile = b.str("customer_number").ifBlank { held?.str("mobile") ?: "" }.ifBlank { customer?.str("mobile_number") ?: "" }
    // The same shape as the seeded orders (MobileOrderItem plus branch_id), so that the order screens read it alike.
    table("orders").add(JsonObject().apply {
        val id = cart.str("temp_order_id")
        addProperty("order_id", id); addProperty("print_order_id", id); addProperty("restaurant_id", s.user.str("restaurant_id"))
        addProperty("branch_id", cart.str("branch_id")); addProperty("created_date", at); addProperty("created_time", at.drop(11))
        for (k in listOf("order_type", "table_id", "customer_id")) addProperty(k, cart.str(k))
        addProperty("useremail", customerEmail(cart.str("customer_id")))
        addProperty("table_number", b.str("table_no")); addProperty("order_status", "Pending"); addProperty("payment_status", "Unpaid")
        addProperty("payment_method", ""); addProperty("is_canceled", "0"); addProperty("refund_amounts", "0")
        addProperty("username", name); addProperty("mobile", mobile); addProperty("country_code", b.str("country_code"))
        add("item", items); addProperty("item_total", money(itemTotal)); addProperty("tax_amount", money(tax))
        for (k in listOf("discount", "tip_amount", "delivery_cost")) addProperty(k, "0.00")
        for (k in listOf("total_amount", "final_amount", "final_order_amount")) addProperty(k, money(itemTotal + tax))
    })
    return reply(200, "Order #${cart.str("temp_order_id")} sent")
}

/** The email of customer [id] ("" for none): the server gives it to the orders placed for that customer. */
internal fun StubServer.customerEmail(id: String) = find("customers", "id", id)?.str("email_address") ?: ""

/** Voids the order: its lines are gone and its table is free. */
private fun StubServer.voidOrder(b: JsonObject): JsonObject {
    val cart = find("carts", "temp_order_id", b.str("order_number")) ?: return reply(400, "Unknown order")
    cart.add("items", JsonArray())
    cart.addProperty("status", "void"); cart.addProperty("void_amount", b.str("total_void_amount"))
    // An order already sent shows as voided wherever orders are read.
    find("orders", "order_id", cart.str("temp_order_id"))?.apply { addProperty("order_status", "Void"); addProperty("is_canceled", "1") }
    return reply(200, "Order #${cart.str("temp_order_id")} voided")
}
