// Stand-in endpoints for the Settings screen (part of the POS server stand-in, see StubServer.kt):
// pos_get_hardware_list and cds_list answer with the seeded "hardware" / "cds_devices" rows of the
// session's branch; cds_save adds a customer display (or changes the one whose id is sent), so it shows
// in the next cds_list; pos_auto_accept sets the branch's auto-accept flag, which pos_setting_list then shows.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.settingsRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "pos_get_hardware_list" to authed { _, session -> branchRows("hardware", session, "hardware") },
    "cds_list" to authed { _, session -> branchRows("cds_devices", session, "customer displays") },
    "cds_save" to authed { body, session -> cdsSave(body, session) },
    "pos_auto_accept" to authed { body, session -> autoAccept(body, session) },
)

private fun StubServer.branchOf(session: Session) = session.user.str("branch_id")

/** code 200 with data[the branch's rows, less branch_id], 201 if it has none. */
private fun StubServer.branchRows(key: String, session: Session, what: String): JsonObject {
    val mine = rows(key).filter { it.str("branch_id") == branchOf(session) }
    if (mine.isEmpty()) return reply(201, "No $what for branch ${branchOf(session)}")
    val data = JsonArray()
    mine.forEach { row -> data.add(row.deepCopy().apply { remove("branch_id") }) }
    return reply(200, "${mine.size} $what").apply { add("data", data) }
}

/** cds_name + ip_address (+ is_active, default "Y"); an id of the branch's display changes that one. */
private fun StubServer.cdsSave(body: JsonObject, session: Session): JsonObject {
    val name = body.str("cds_name").trim()
    val ip = body.str("ip_address").trim()
    if (name.isEmpty() || ip.isEmpty()) return reply(400, "Display name and IP address are required")
    val row = rows("cds_devices").firstOrNull { it.str("id") == body.str("id") && it.str("branch_id") == branchOf(session) }
        ?: JsonObject().also {
            it.addProperty("id", ((rows("cds_devices").maxOfOrNull { r -> r.str("id").toIntOrNull() ?: 0 } ?: 0) + 1).toString())
            it.addProperty("branch_id", branchOf(session))
            table("cds_devices").add(it)
        }
    row.addProperty("cds_name", name)
    row.addProperty("ip_address", ip)
    row.addProperty("is_active", body.str("is_active").ifBlank { "Y" })
    return reply(200, "Customer display '$name' saved")
}

/** is_auto_accept "Y"/"N": stored on the branch's settings; the reply is that of pos_setting_list. */
private fun StubServer.autoAccept(body: JsonObject, session: Session): JsonObject {
    val flag = body.str("is_auto_accept")
    if (flag != "Y" && flag != "N") return reply(400, "is_auto_accept must be Y or N")
    val settings = find("pos_settings", "branch_id", branchOf(session))
        ?: JsonObject().also { it.addProperty("branch_id", branchOf(session)); table("pos_settings").add(it) }
    settings.addProperty("is_auto_accept", flag)
    settings.addProperty("AutoAccept", flag)
    return posSettingList(body, session).apply {
        addProperty("message", "Auto-accept ${if (flag == "Y") "on" else "off"}")
    }
}
