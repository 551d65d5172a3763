// Stand-in endpoints for paying an order (the Payment screen): promo codes, discount, tip and payments
// taken (computed on top of the order stand-in's cart totals), paying from a customer's store credit, and
// placing the order, which adds it to "orders" in the seeded orders' form. Seed keys: promo_codes, and the
// menu's customers. The payment methods, customer search and registration are the customer stand-in's.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.paymentRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "Pos_view_cart_order_with_comboTax" to authed { b, s -> payableCart(b, s) },
    "match-promo" to authed { b, s -> matchPromo(b, s) },
    "Pos_Place_Order" to authed { b, s -> placeOrder(b, s) },
    // With temp_order_id an order is paid from the credit; else a payment towards used credit (the customer stand-in's).
    "storeCreditAmount" to authed { b, s -> if (b.has("temp_order_id")) storeCredit(b, s) else customerRoutes().getValue("storeCreditAmount")(b) },
)

private fun money(v: Double) = "%.2f".format(java.util.Locale.ROOT, v)

private fun StubServer.num(o: JsonObject, key: String) = o.str(key).toDoubleOrNull() ?: 0.0

/** The promo of this restaurant with that code, or the reason it doesn't apply to an item total. */
private fun StubServer.promo(code: String, s: Session, itemTotal: Double): Pair<Double, String> {
    val p = rows("promo_codes").firstOrNull { it.str("code").equals(code, true) && it.str("restaurant_id") == s.user.str("restaurant_id") }
        ?: return 0.0 to "Promo code $code is not valid"
    if (itemTotal < num(p, "min_order")) return 0.0 to "Promo code ${p.str("code")} needs an order of ${p.str("min_order")}"
    val amount = if (p.str("type") == "percent") itemTotal * num(p, "value") / 100 else num(p, "value")
    val max = num(p, "max_discount")
    return minOf(if (max > 0) minOf(amount, max) else amount, itemTotal) to ""
}

/**
 * The order stand-in's cart with this request's discount, promo code, tip and payments (custom_tender)
 * worked in: cart_total = items + tax − discount − promo + tip, paid = the payments, unpaid the rest.
 */
private fun StubServer.payableCart(b: JsonObject, s: Session): JsonObject {
    val cart = orderRoutes().getValue("Pos_view_cart_order_with_comboTax")(b)
    if (cart.get("code").asInt != 200) return cart
    val items = num(cart, "item_total")
    val promo = b.str("promocode_text").takeIf { it.isNotBlank() }?.let { promo(it, s, items).first } ?: 0.0
    val discount = minOf(num(b, "discount_amount"), items - promo)
    val tip = num(b, "tip_amount")
    val total = maxOf(items + num(cart, "tax_amount") - discount - promo + tip, 0.0)
    val paid = b.getAsJsonArray("custom_tender")?.sumOf { num(it.asJsonObject, "amount") } ?: 0.0
    cart.addProperty("discount_amount", money(discount)); cart.addProperty("promo_amount", money(promo))
    cart.addProperty("tip_amount", money(tip)); cart.addProperty("cart_total", money(total)); cart.addProperty("total_due", money(total))
    cart.addProperty("paid_amount", money(paid)); cart.addProperty("unpaid_amount", money(maxOf(total - paid, 0.0)))
    return cart
}

private fun StubServer.matchPromo(b: JsonObject, s: Session): JsonObject {
    val cart = orderRoutes().getValue("Pos_view_cart_order_with_comboTax")(JsonObject().apply { add("access_token", b["access_token"]); addProperty("order_number", b.str("temp_order_id")) })
    if (cart.get("code").asInt != 200) return reply(400, "Cart is empty")
    val (amount, refusal) = promo(b.str("promocode_text"), s, num(cart, "item_total"))
    if (refusal.isNotEmpty()) return reply(400, refusal)
    return reply(200, "Promo code ${b.str("promocode_text").uppercase()} applied").apply { addProperty("discount_amount", money(amount)) }
}

/**
 * Places the paid order: the payments must cover the cart's total; the order goes to "orders" (through the
 * order stand-in's finish, so in the same form) with its payment, discount and tip, and the cart is closed.
 */
private fun StubServer.placeOrder(b: JsonObject, s: Session): JsonObject {
    if (b.str("isPayBill") == "Y") return payBill(b)
    val id = b.str("temp_order_id")
    val cart = find("carts", "temp_order_id", id)
    if (cart == null || cart.str("status") !in setOf("open", "ordered")) return reply(201, "Order #$id is not open")
    val due = payableCart(JsonObject().apply {
        add("access_token", b["access_token"]); addProperty("order_number", id); addProperty("promocode_text", b.str("promoCode"))
        addProperty("discount_amount", b.str("discount_amount")); addProperty("tip_amount", b.str("tip"))
    }, s)
    if (due.get("code").asInt != 200) return reply(201, due.str("message"))
    val total = num(due, "cart_total")
    val paid = num(b, "payment_amount")
    if (paid + 0.005 < total) return reply(201, "Paid ${money(paid)} of ${money(total)}")
    if (find("orders", "order_id", id) == null) {
        val sent = orderRoutes().getValue("Pos_cart_finish_order")(JsonObject().apply {
            add("access_token", b["access_token"]); addProperty("temp_order_id", id)
            for ((to, from) in listOf("table_no" to "table_number", "customer_name" to "customer_name", "customer_number" to "customer_number", "country_code" to "country_code"))
                addProperty(to, b.str(from))
        })
        if (sent.get("code").asInt != 200) return reply(201, sent.str("message"))
    }
    cart.addProperty("status", "paid")
    val order = find("orders", "order_id", id)!!
    val method = if (b.str("payment_type") == "split") "Split" else b.str("payment_type_name").ifBlank { b.str("payment_type") }
    order.addProperty("order_type", b.str("order_type").ifBlank { order.str("order_type") })
    for ((k, v) in listOf("customer_id" to b.str("customer_id"), "username" to b.str("customer_name"), "mobile" to b.str("customer_number")))
        if (v.isNotBlank()) order.addProperty(k, v)
    order.addProperty("notes", b.str("wholeOrdernote")); order.addProperty("payment_status", "success"); order.addProperty("payment_method", method)
    order.addProperty("discount", money(num(due, "discount_amount") + num(due, "promo_amount"))); order.addProperty("tip_amount", due.str("tip_amount"))
    for (k in listOf("total_amount", "final_amount", "final_order_amount")) order.addProperty(k, money(total))
    order.addProperty("useremail", customerEmail(order.str("customer_id"))); addPayments(order, tenders(b))
    return reply(200, "Order #$id placed").apply { addProperty("order_id", id); addProperty("temp_order_id", id) }
}

/**
 * Pay Bill of a listed order (online, phone, seeded or sent from the POS): the payment must cover what it still owes
 * (its current bill, after cancelled items and joined orders); its POS cart, if any, is closed.
 */
private fun StubServer.payBill(b: JsonObject): JsonObject {
    val order = find("orders", "order_id", b.str("order_id")) ?: return reply(201, "Order #${b.str("order_id")} not found")
    if (order.str("payment_status") == "success") return reply(201, "Order #${order.str("order_id")} is already paid")
    val due = owed(order)
    if (num(b, "payment_amount") + 0.005 < due) return reply(201, "Paid ${money(num(b, "payment_amount"))} of ${money(due)}")
    order.addProperty("payment_status", "success"); order.addProperty("payment_method", b.str("payment_type_name").ifBlank { b.str("payment_type") })
    addPayments(order, tenders(b)); order.remove("pending_amount")
    find("carts", "temp_order_id", order.str("order_id"))?.addProperty("status", "paid")
    return reply(200, "Order #${order.str("order_id")} placed").apply { addProperty("order_id", order.str("order_id")) }
}

/** The request's payments as the order details read them: custom_payment_type (the method's name) and amount. */
private fun StubServer.tenders(b: JsonObject) = JsonArray().apply {
    b.getAsJsonArray("custom_tender")?.map { it.asJsonObject }?.forEach { t ->
        val type = t.str("payment_type")
        add(JsonObject().apply {
            addProperty("custom_payment_type", rows("payment_types").firstOrNull { it.str("payment_type").equals(type, true) }?.str("payment_name") ?: type)
            addProperty("amount", t.str("amount"))
        })
    }
}

private fun StubServer.customerOf(b: JsonObject, s: Session) =
    rows("customers").firstOrNull { it.str("id") == b.str("customer_id") && it.str("restaurant_id") == s.user.str("restaurant_id") }

/** Takes credit_amount off the customer's remaining credit; refused when it is more than what is left. */
private fun StubServer.storeCredit(b: JsonObject, s: Session): JsonObject {
    val c = customerOf(b, s) ?: return reply(400, "Unknown customer ${b.str("customer_id")}")
    val amount = num(b, "credit_amount")
    val left = num(c, "remaining_credit_amount")
    if (amount <= 0) return reply(400, "Enter a credit amount")
    if (amount > left + 0.005) return reply(400, "${c.str("fullname")} has only ${money(left)} credit left")
    c.addProperty("remaining_credit_amount", money(left - amount))
    table("credit_payments").add(JsonObject().apply {
        addProperty("customer_id", c.str("id")); addProperty("temp_order_id", b.str("temp_order_id")); addProperty("amount", money(amount)); addProperty("created_date", now())
    })
    return reply(200, "${money(amount)} paid on credit").apply { addProperty("credit_amount", money(amount)); addProperty("remaining_credit", money(left - amount)) }
}
