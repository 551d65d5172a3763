// Stand-in endpoints for employees (part of the POS server stand-in, see StubServer.kt): the seeded users of the
// restaurant are its employees; attendance and breaks go to the "attendance" table that PIN clock-in also fills,
// and an employee's work times are read back from it.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalTime

internal fun StubServer.employeeRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "pos_employee_list" to authed(::employeeList),
    "pos_employee_attandnce" to authed(::employeeAttendance),
    "pos_employee_edit" to authed(::employeeEdit),
    "pos_employee_add_break" to authed(::employeeAddBreak),
)

private fun StubServer.employeeOf(session: Session, id: String) =
    rows("users").firstOrNull { it.str("restaurant_id") == session.user.str("restaurant_id") && it.str("user_id") == id }

/** Work times from the attendance records: each clock in opens one, breaks go to the last one opened. */
private fun StubServer.workTimes(userId: String): JsonArray {
    val times = JsonArray()
    rows("attendance").filter { it.str("user_id") == userId }.forEachIndexed { i, r ->
        val last = times.lastOrNull()?.asJsonObject
        val breaks = last?.getAsJsonArray("break_time")
        when (r.str("type")) {
            "clockin" -> times.add(JsonObject().apply {
                addProperty("id", "${i + 1}"); addProperty("clock_in", r.str("date"))
                add("clock_out", null); add("break_time", JsonArray())
            })
            "clockout" -> last?.addProperty("clock_out", r.str("date"))
            "breakin" -> breaks?.add(JsonObject().apply {
                addProperty("id", i + 1); add("clock_id", last["id"])
                addProperty("break_in", r.str("date")); add("break_out", null)
            })
            "breakout" -> breaks?.lastOrNull()?.asJsonObject?.addProperty("break_out", r.str("date"))
        }
    }
    return times
}

/** The restaurant's employees (status true), narrowed by searchitem on name or mobile. */
private fun StubServer.employeeList(body: JsonObject, session: Session): JsonObject {
    val search = body.str("searchitem").trim()
    val data = JsonArray()
    rows("users").filter {
        it.str("restaurant_id") == session.user.str("restaurant_id") &&
            (it.str("full_name").contains(search, true) || it.str("contact_number").contains(search))
    }.forEach { u ->
        data.add(JsonObject().apply {
            addProperty("user_id", u.str("user_id")); addProperty("user_name", u.str("full_name"))
            addProperty("login_id", u.str("email")); addProperty("email", u.str("email"))
            addProperty("country_code", u.str("country_code")); addProperty("mobile", u.str("contact_number"))
            addProperty("position", find("roles", "role_id", u.str("role_id"))?.str("role_name") ?: "")
            addProperty("status", "active"); addProperty("profile_pic", u.str("image"))
            add("work_time", workTimes(u.str("user_id")))
        })
    }
    return JsonObject().apply { addProperty("status", true); addProperty("msg", "${data.size()} employees"); add("data", data) }
}

/** Clock in/out or break in/out of employee_id (attendance_type as PIN clock-in's api_type). */
private fun StubServer.employeeAttendance(body: JsonObject, session: Session): JsonObject {
    val user = employeeOf(session, body.str("employee_id")) ?: return reply(400, "Unknown employee")
    return recordAttendance(user, body.str("attendance_type"), body.str("date"))
}

/** Saves the profile of the employee whose login is login_id; remove_image "Y" clears the photo. */
private fun StubServer.employeeEdit(body: JsonObject, session: Session): JsonObject {
    val user = rows("users").firstOrNull { it.str("email") == body.str("login_id") && it.str("restaurant_id") == session.user.str("restaurant_id") }
        ?: return reply(400, "Unknown employee")
    val name = body.str("name").trim()
    if (name.isEmpty()) return reply(400, "Name is required")
    if (!body.str("mobile").matches(Regex("\\d{7,15}"))) return reply(400, "Enter a valid mobile number (7 to 15 digits)")
    user.addProperty("full_name", name)
    user.addProperty("contact_number", body.str("mobile"))
    user.addProperty("country_code", body.str("country_code"))
    when {
        body.str("remove_image") == "Y" -> user.addProperty("image", "")
        body.str("image").isNotEmpty() -> user.addProperty("image", "data:image/${body.str("image_type")};base64,${body.str("image")}")
    }
    return reply(200, "Profile of $name saved")
}

/** A break of employee_id from break_start to break_end (HH:mm, today), into the last work time. */
private fun StubServer.employeeAddBreak(body: JsonObject, session: Session): JsonObject {
    val user = employeeOf(session, body.str("employee_id")) ?: return reply(400, "Unknown employee")
    val (start, end) = listOf("break_start", "break_end").map {
        runCatching { LocalTime.parse(body.str(it)) }.getOrNull() ?: return reply(400, "Enter times as HH:mm (24h)")
    }
    if (!end.isAfter(start)) return reply(400, "The break must end after it starts")
    if (rows("attendance").none { it.str("user_id") == user.str("user_id") && it.str("type") == "clockin" }) {
        return reply(400, "${user.str("full_name")} has not clocked in")
    }
    for ((type, at) in listOf("breakin" to start, "breakout" to end)) {
        table("attendance").add(JsonObject().apply {
            add("user_id", user["user_id"]); addProperty("full_name", user.str("full_name"))
            addProperty("branch_id", user.str("branch_id")); addProperty("type", type)
            addProperty("date", "${LocalDate.now()} $at:00"); addProperty("recorded_at", now())
        })
    }
    return reply(200, "Break $start-$end added for ${user.str("full_name")}")
}
