// Stand-in endpoints for customers and customer credit (part of the POS server stand-in, see StubServer.kt),
// and the stand-in for the places service (address autocomplete and place details) that the customer form asks.
// Customers live in the seed's "customers" table, payment types in "payment_types", places in "places"; credit
// payments are kept in "credit_payments".
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/** Where the places stand-in answers: GET <PLACES_PATH>autocomplete/json?input= and details/json?place_id=. */
const val PLACES_PATH = "/maps/api/place/"

internal fun StubServer.customerRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "pos_UserDetils" to authed(::customerSearch),
    "Pos_UserRegister" to authed(::customerRegister),
    "Pos_get_customer_data" to authed(::customerData),
    "pos_customer_available_credit" to authed(::availableCredit),
    "storeCreditAmount" to authed(::storeCreditAmount),
)

private fun StubServer.customersOf(session: Session) =
    rows("customers").filter { it.str("restaurant_id") == session.user.str("restaurant_id") }

/** A customer with the keys of DataItem (pos_UserDetils), its address also as address_Arr. */
private fun StubServer.customerItem(c: JsonObject) = c.deepCopy().apply {
    remove("restaurant_id")
    add("address_Arr", JsonArray().apply {
        add(JsonObject().apply {
            addProperty("id", c.str("address_id")); addProperty("address", c.str("address"))
            addProperty("lat", c.str("lat")); addProperty("long", c.str("long"))
        })
    })
}

/** Customers whose name or mobile holds searchname (and whose mobile holds searchmobile). */
private fun StubServer.customerSearch(body: JsonObject, session: Session): JsonObject {
    val name = body.str("searchname").trim()
    val mobile = body.str("searchmobile").trim()
    val found = customersOf(session).filter {
        (it.str("fullname").contains(name, true) || it.str("mobile_number").contains(name)) &&
            it.str("mobile_number").contains(mobile)
    }
    if (found.isEmpty()) return reply(201, "No customers found")
    return reply(200, "${found.size} customers").apply { add("data", JsonArray().apply { found.forEach { add(customerItem(it)) } }) }
}

/** Adds a customer, or edits the one in customer_id; the mobile must be 7-15 digits and not another's. */
private fun StubServer.customerRegister(body: JsonObject, session: Session): JsonObject {
    val name = body.str("fullname").trim()
    val mobile = body.str("mobile_number").trim()
    if (name.isEmpty()) return reply(400, "Customer name is required")
    if (!mobile.matches(Regex("\\d{7,15}"))) return reply(400, "Enter a valid mobile number (7 to 15 digits)")
    val id = body.str("customer_id")
    val customer = if (id.isEmpty()) null else customersOf(session).firstOrNull { it.str("id") == id }
        ?: return reply(400, "Unknown customer $id")
    if (customersOf(session).any { it.str("mobile_number") == mobile && it !== customer }) {
        return reply(400, "Mobile number $mobile is already registered")
    }
    val limit = body.str("credit_limit").toDoubleOrNull() ?: 0.0
    val c = customer ?: JsonObject().also {
        val next = (rows("customers").maxOfOrNull { r -> r.str("id").toIntOrNull() ?: 0 } ?: 3000) + 1
        it.addProperty("id", "$next")
        it.addProperty("restaurant_id", session.user.str("restaurant_id"))
        it.addProperty("address_id", "${next + 500}")
        it.addProperty("remaining_credit_amount", "0.00")
        it.addProperty("credit_limit", "0.00")
        for (k in listOf("total_reward_point", "total_redeem")) it.addProperty(k, "0")
        it.addProperty("is_active", "Y")
        it.addProperty("dob", "")
        table("customers").add(it)
    }
    // A changed limit moves the remaining credit by the same amount.
    val oldLimit = c.str("credit_limit").toDoubleOrNull() ?: 0.0
    val remaining = (c.str("remaining_credit_amount").toDoubleOrNull() ?: 0.0) + limit - oldLimit
    c.addProperty("fullname", name)
    c.addProperty("mobile_number", mobile)
    // Coordinates sent blank for an unchanged address (the edit form doesn't get them) stay.
    val keepPlace = body.str("lat").isBlank() && body.str("address").trim() == c.str("address")
    for (k in listOf("country_code", "email_address", "address", "lat", "long", "note", "card_uid")) {
        if (!(keepPlace && k in setOf("lat", "long"))) c.addProperty(k, body.str(k).trim())
    }
    c.addProperty("credit_limit", "%.2f".format(limit))
    c.addProperty("remaining_credit_amount", "%.2f".format(remaining))
    return reply(200, if (customer == null) "Customer $name added" else "Customer $name updated")
}

/** One customer by customer_id, with the keys of CustomerDataItem. */
private fun StubServer.customerData(body: JsonObject, session: Session): JsonObject {
    val c = customersOf(session).firstOrNull { it.str("id") == body.str("customer_id") }
        ?: return reply(400, "Customer not found")
    return reply(200, "Customer data").apply { add("data", JsonArray().apply { add(c.deepCopy().apply { remove("restaurant_id") }) }) }
}

/** The credit of the customer whose card is card_uid (or whose id is customer_id). */
private fun StubServer.availableCredit(body: JsonObject, session: Session): JsonObject {
    val card = body.str("card_uid")
    val c = customersOf(session).firstOrNull {
        if (card.isNotEmpty()) it.str("card_uid").equals(card, true) else it.str("id") == body.str("customer_id")
    } ?: return reply(400, if (card.isNotEmpty()) "Card $card not found" else "Customer not found")
    return reply(200, "Available credit").apply {
        addProperty("customer_id", c.str("id"))
        addProperty("customer_name", c.str("fullname"))
        addProperty("customer_number", c.str("mobile_number"))
        addProperty("countryCode", c.str("country_code"))
        addProperty("credit_limit", c.str("credit_limit"))
        addProperty("customer_available_credit", c.str("remaining_credit_amount"))
    }
}

/** A payment towards the customer's used credit: the remaining credit rises by amount, up to the limit. */
private fun StubServer.storeCreditAmount(body: JsonObject, session: Session): JsonObject {
    val c = customersOf(session).firstOrNull { it.str("id") == body.str("customer_id") }
        ?: return reply(400, "Select a customer")
    val amount = body.str("amount").toDoubleOrNull()?.takeIf { it > 0 } ?: return reply(400, "Enter an amount above 0")
    if (rows("payment_types").none { it.str("payment_id") == body.str("payment_id") }) return reply(400, "Select a payment type")
    val limit = c.str("credit_limit").toDoubleOrNull() ?: 0.0
    val remaining = c.str("remaining_credit_amount").toDoubleOrNull() ?: 0.0
    if (remaining + amount > limit + 0.005) return reply(400, "Amount exceeds the credit used (%.2f)".format(limit - remaining))
    c.addProperty("remaining_credit_amount", "%.2f".format(remaining + amount))
    table("credit_payments").add(JsonObject().apply {
        addProperty("customer_id", c.str("id")); addProperty("amount", "%.2f".format(amount))
        addProperty("payment_id", body.str("payment_id")); addProperty("date", now())
    })
    return reply(200, "Payment of %.2f received from ${c.str("fullname")}".format(amount)).apply {
        addProperty("remaining_credit", c.str("remaining_credit_amount"))
    }
}

/** The restaurant's payment types, with the branch's RFID and NFC settings. */
internal fun StubServer.paymentOptions(body: JsonObject, session: Session): JsonObject {
    val settings = find("pos_settings", "branch_id", session.user.str("branch_id"))
    return reply(200, "Payment options").apply {
        add("custom_payment_list", JsonArray().apply {
            rows("payment_types").filter { it.str("restaurant_id") == session.user.str("restaurant_id") }
                .forEach { add(it.deepCopy().apply { remove("restaurant_id") }) }
        })
        addProperty("rfid", settings?.str("rfid") ?: "N")
        addProperty("nfc", settings?.str("nfc") ?: "N")
    }
}

/** The places stand-in: predictions whose description holds input, or the location of place_id. */
internal fun StubServer.places(ex: HttpExchange): JsonObject {
    val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    val places = synchronized(this) { rows("places") }
    return when (ex.requestURI.path.removePrefix(PLACES_PATH)) {
        "autocomplete/json" -> {
            val input = query["input"].orEmpty().trim()
            val found = places.filter { input.isNotEmpty() && it.str("description").contains(input, true) }
            JsonObject().apply {
                add("predictions", JsonArray().apply {
                    found.forEach { p -> add(JsonObject().apply { add("description", p["description"]); add("place_id", p["place_id"]) }) }
                })
                addProperty("status", if (found.isEmpty()) "ZERO_RESULTS" else "OK")
            }
        }
        "details/json" -> {
            val p = places.firstOrNull { it.str("place_id") == query["place_id"] }
            JsonObject().apply {
                if (p != null) add("result", JsonObject().apply {
                    add("geometry", JsonObject().apply {
                        add("location", JsonObject().apply { add("lat", p["lat"]); add("lng", p["lng"]) })
                    })
                })
                addProperty("status", if (p == null) "NOT_FOUND" else "OK")
            }
        }
        else -> JsonObject().apply { addProperty("status", "INVALID_REQUEST") }
    }
}
