// Stand-in for the POS REST server, for tries and tests (the real server can't be had).
// It listens on 127.0.0.1, keeps its state in memory, seeded from stubs/seed.json, and answers
// POST <any base>/<endpoint> with JSON computed from the request and that state.
// Replies carry "code": 200 = OK, 999 = session expired (unknown or logged-out access_token).
// To add an endpoint: write a handler and add it to `routes` (wrap it in `authed` if it needs a token);
// an area's endpoints live in a file of their own (`internal fun StubServer.xRoutes()`), joined in `routes`.
package stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/** A login: the token this server issued, the seeded user it belongs to, and the device it came from. */
class Session(val token: String, val user: JsonObject, val deviceId: String, val fcmToken: String)

class StubServer(port: Int = 0, seedFile: File = File(System.getenv("STUB_SEED") ?: "stubs/seed.json")) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/api/"

    /**
     * All state, by top-level key as in the seed. "{stub}" in the seed stands for this server's address,
     * "{today}" and "{yesterday}" for those dates (yyyy-MM-dd).
     */
    val db: JsonObject = JsonParser.parseString(
        seedFile.readText().replace("{stub}", "http://127.0.0.1:${server.address.port}")
            .replace("{today}", LocalDate.now().toString()).replace("{yesterday}", LocalDate.now().minusDays(1).toString())
    ).asJsonObject

    /** Live logins by access_token; logout removes one. */
    val sessions = mutableMapOf<String, Session>()

    internal val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /** Endpoint (last path segment) -> handler taking the request body and returning the reply. */
    private val routes: Map<String, (JsonObject) -> JsonObject> = mapOf(
        "pos-login" to ::posLogin,
        "pos_login" to ::pinLogin,
        "clockin" to ::clockIn,
        "logout" to authed(::logout),
        "pos_setting_list" to authed(::posSettingList),
        "pos_verify_otp" to authed(::verifyOtp),
        "pos_resend_otp" to authed(::resendOtp),
    ) + menuRoutes() + driverRoutes() + backOfficeRoutes() + tableRoutes() + drawerRoutes() + printRoutes() + historyRoutes() + settingsRoutes() + orderRoutes() + activeRoutes() // + each area's routes, e.g. + homeRoutes()
        .plus(customerRoutes()).plus(employeeRoutes()).plus(paymentRoutes()) // the payment routes last: they wrap the cart and credit routes above

    init {
        server.createContext("/") { handle(it) }
        server.createContext(PLACES_PATH) { respond(it, 200, places(it)) }
        webPages(server)
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    // ── HTTP ──────────────────────────────────────────────────────────────────

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val route = routes[path.trimEnd('/').substringAfterLast('/')]?.takeIf { ex.requestMethod == "POST" }
        val body = runCatching {
            JsonParser.parseString(ex.requestBody.reader(Charsets.UTF_8).readText()).asJsonObject
        }.getOrElse { JsonObject() }
        val (status, answer) = when (route) {
            null -> 404 to reply(404, "Unknown endpoint: ${ex.requestMethod} $path")
            else -> runCatching { 200 to synchronized(this) { route(body) } }
                .getOrElse { 500 to reply(500, "Stub error: $it") }
        }
        respond(ex, status, answer)
    }

    internal fun respond(ex: HttpExchange, status: Int, answer: JsonObject) {
        val path = ex.requestURI.path
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        println("stub: ${ex.requestMethod} $path -> HTTP $status, code ${answer.get("code")}")
    }

    /** Runs [handler] with the session of the body's access_token, or answers 999. */
    internal fun authed(handler: (JsonObject, Session) -> JsonObject): (JsonObject) -> JsonObject = { body ->
        sessions[body.str("access_token")]?.let { handler(body, it) } ?: expired()
    }

    internal fun expired() = reply(999, "Session expired")

    internal fun reply(code: Int, message: String) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }

    // ── State helpers ─────────────────────────────────────────────────────────

    internal fun JsonObject.str(key: String): String = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""

    internal fun table(key: String): JsonArray = db.getAsJsonArray(key) ?: JsonArray().also { db.add(key, it) }

    internal fun rows(key: String): List<JsonObject> = table(key).map { it.asJsonObject }

    internal fun find(key: String, field: String, value: String) = rows(key).firstOrNull { it.str(field) == value }

    internal fun restaurantOfUser(user: JsonObject) = find("restaurants", "restaurant_id", user.str("restaurant_id"))!!

    /** The request's restaurant; if its id is missing or unknown, that of the user in user_id or email_id. */
    internal fun restaurantOf(body: JsonObject): JsonObject? =
        find("restaurants", "restaurant_id", body.str("restaurant_id"))
            ?: (find("users", "user_id", body.str("user_id")) ?: find("users", "email", body.str("email_id")))
                ?.let { restaurantOfUser(it) }

    /** The user of the request's restaurant (and branch, if a known one is sent) whose PIN is the request's pin. */
    internal fun userByPin(body: JsonObject): JsonObject? {
        val restaurant = restaurantOf(body) ?: return null
        val branch = find("branches", "branch_id", body.str("branch_id"))?.str("branch_id")
        return rows("users").firstOrNull {
            it.str("restaurant_id") == restaurant.str("restaurant_id") && it.str("pin") == body.str("pin") &&
                (branch == null || it.str("branch_id") == branch)
        }
    }

    internal fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    // ── Endpoints ─────────────────────────────────────────────────────────────

    /** Email login (LoginViewModel): email_id + password. */
    private fun posLogin(body: JsonObject): JsonObject {
        val user = rows("users").firstOrNull { it.str("email").equals(body.str("email_id"), ignoreCase = true) }
        if (user == null || user.str("password") != body.str("password")) return reply(400, "Invalid email or password")
        return loginReply(user, body, "Login successful")
    }

    /** PIN login (PinViewModel): the PIN picks the user within the restaurant. */
    private fun pinLogin(body: JsonObject): JsonObject {
        val user = userByPin(body) ?: return reply(400, "Invalid PIN")
        return loginReply(user, body, "Welcome, ${user.str("full_name")}")
    }

    /** Opens a session for [user] and answers with the fields of LoginResponseModel and login.Data. */
    private fun loginReply(user: JsonObject, body: JsonObject, message: String): JsonObject {
        val restaurant = restaurantOfUser(user)
        // The program sends an empty id when it can't work out one; the server then assigns one.
        val device = body.str("user_device_id").takeUnless { it.isBlank() }
            ?: "pos-device-${UUID.randomUUID().toString().take(8)}"
        val session = Session(UUID.randomUUID().toString().replace("-", ""), user, device, body.str("fcm_token"))
        sessions[session.token] = session
        val data = JsonObject().apply {
            add("user_id", user["user_id"])
            addProperty("user_type", "pos")
            for (k in listOf("full_name", "role_id", "restaurant_id", "branch_id", "email", "country_code",
                "contact_number", "country_code_name", "is_notification", "created_date", "image", "refral_code")) {
                add(k, user[k])
            }
            for (k in listOf("restaurant_name", "restaurant_image", "gst_no")) add(k, restaurant[k])
            add("RestaurantMsg", restaurant["restaurant_msg"])
            addProperty("user_device_id", device)
            addProperty("fcm_token", session.fcmToken)
            addProperty("token", session.token)
        }
        return reply(200, message).apply {
            for (k in listOf("currency", "is_veg", "is_nonveg", "is_jain", "back_office_url", "truffle_erp_url",
                "delivery", "take_out", "togo_tostay", "loyality", "online_order", "table_reservation", "gift_card")) {
                add(k, restaurant[k])
            }
            addProperty("erp_user", user.str("erp_user"))
            // "Y" while the user's mobile number still awaits OTP verification.
            addProperty("flag", if (user.get("otp_verified")?.asBoolean == true) "N" else "Y")
            add("data", data)
        }
    }

    /** Clock in/out and break in/out (PinViewModel.clockInAPI): the PIN picks the employee. */
    private fun clockIn(body: JsonObject): JsonObject {
        // The program sends its FCM token as access_token here, not a session token: the PIN is the credential.
        val user = userByPin(body) ?: return reply(400, "Invalid PIN")
        return recordAttendance(user, body.str("api_type"), body.str("date"))
    }

    /** Records clock in/out or break in/out of [user] at [date] (now if blank), if its last record allows it. */
    internal fun recordAttendance(user: JsonObject, type: String, date: String): JsonObject {
        val name = user.str("full_name")
        val last = rows("attendance").lastOrNull { it.str("user_id") == user.str("user_id") }?.str("type")
        val status = when (last) { "clockin", "breakout" -> "in"; "breakin" -> "break"; else -> "out" }
        val (allowedFrom, label) = when (type) {
            "clockin" -> setOf("out") to "Clock in"
            "breakin" -> setOf("in") to "Break in"
            "breakout" -> setOf("break") to "Break out"
            "clockout" -> setOf("in", "break") to "Clock out"
            else -> return reply(400, "Unknown api_type '$type'")
        }
        if (status !in allowedFrom) {
            val now = mapOf("in" to "clocked in", "break" to "on a break", "out" to "not clocked in")[status]
            return reply(400, "$label refused: $name is $now")
        }
        val at = date.ifBlank { now() }
        table("attendance").add(JsonObject().apply {
            add("user_id", user["user_id"])
            addProperty("full_name", name)
            addProperty("branch_id", user.str("branch_id"))
            addProperty("type", type)
            addProperty("date", at)
            addProperty("recorded_at", now())
        })
        return reply(200, "$label recorded for $name at $at").apply { add("currency", restaurantOfUser(user)["currency"]) }
    }

    private fun logout(body: JsonObject, session: Session): JsonObject {
        sessions.remove(session.token)
        return reply(200, "${session.user.str("full_name")} logged out")
    }

    /** POS settings of the user's branch plus the side-menu rights of the user's role. */
    internal fun posSettingList(body: JsonObject, session: Session): JsonObject {
        val user = session.user
        val data = find("pos_settings", "branch_id", user.str("branch_id"))?.deepCopy() ?: JsonObject()
        data.remove("branch_id")
        data.add("user_access_data", find("roles", "role_id", user.str("role_id"))?.get("user_access_data"))
        return reply(200, "POS settings").apply {
            add("currency", restaurantOfUser(user)["currency"])
            add("data", data)
        }
    }

    private fun verifyOtp(body: JsonObject, session: Session): JsonObject {
        val user = session.user
        if (body.str("otp") != user.str("otp")) return reply(400, "Invalid OTP")
        user.addProperty("otp_verified", true)
        return reply(200, "OTP verified for ${user.str("country_code")} ${user.str("contact_number")}")
    }

    private fun resendOtp(body: JsonObject, session: Session): JsonObject {
        val user = session.user
        val to = "${body.str("country_code")} ${body.str("mobile")}".trim().ifBlank { user.str("contact_number") }
        // No SMS is sent; the OTP stays the seeded one and is printed here as the message would read.
        println("stub: OTP for ${user.str("full_name")} to $to: ${user.str("otp")}")
        return reply(200, "OTP sent to $to")
    }
}

/** Starts the stand-in on STUB_PORT (default 8088) and blocks. */
fun main() {
    val stub = StubServer(System.getenv("STUB_PORT")?.toIntOrNull() ?: 8088).start()
    println("POS stand-in listening on ${stub.baseUrl}")
    Thread.currentThread().join()
}
