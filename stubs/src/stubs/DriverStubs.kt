// Stand-in endpoints for the delivery drivers (part of the POS server stand-in, see StubServer.kt):
// pos_driver_list answers with the seeded drivers of the session's branch, each with the open order
// it carries now (an order of the "orders" table whose driver_id is the driver's and that isn't closed).
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.driverRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "pos_driver_list" to authed { body, session -> driverList(body, session) },
)

/** AllDriverResponse: code 200 with data[{DriverId, Name, mobile, country_code, is_active, order_id}], 201 if none. */
private fun StubServer.driverList(body: JsonObject, session: Session): JsonObject {
    val branch = body.str("branch_id").ifBlank { session.user.str("branch_id") }
    val drivers = rows("drivers").filter { it.str("branch_id") == branch }
    if (drivers.isEmpty()) return reply(201, "No drivers for branch $branch")
    val data = JsonArray()
    for (d in drivers) {
        val current = rows("orders").firstOrNull {
            it.str("driver_id") == d.str("driver_id") && it.str("order_status") !in setOf("Completed", "Cancelled")
        }
        data.add(JsonObject().apply {
            addProperty("DriverId", d.str("driver_id").toInt())
            addProperty("Name", d.str("name"))
            addProperty("mobile", d.str("mobile"))
            addProperty("country_code", d.str("country_code"))
            addProperty("is_active", d.str("is_active"))
            addProperty("order_id", current?.str("order_id") ?: "")
        })
    }
    return reply(200, "${drivers.size} drivers").apply { add("data", data) }
}
