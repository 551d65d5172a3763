// Stand-in endpoints for the menu: the local-database sync (items, combos, customers) and Menu Management
// (categories, menu list, item search, switching an item on or off), all computed from the one seeded menu
// (seed keys menu_*, modifier_*, option_groups, options, taxes, combo*, customers) of the session's restaurant.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StubServer.menuRoutes(): Map<String, (JsonObject) -> JsonObject> = mapOf(
    "local_DB_for_all_item" to authed(::syncItems),
    "local_DB_for_combo_item" to authed(::syncCombos),
    "pos_UserDetils_local_db" to authed(::syncCustomers),
    "Pos_menu_category_list_new" to authed(::menuCategories),
    "Pos_menulist_new" to authed(::menuList),
    "Pos_item_search" to authed(::menuList),
    "Pos_active_inactive_items" to authed(::toggleItem),
)

/** The session's restaurant id, or null when the request names another restaurant. */
private fun StubServer.restaurantId(body: JsonObject, session: Session): String? {
    val own = session.user.str("restaurant_id")
    return own.takeIf { body.str("restaurant_id").let { it.isBlank() || it == own } }
}

private fun StubServer.ofRestaurant(key: String, rid: String) = rows(key).filter { it.str("restaurant_id") == rid }

private fun StubServer.menuItemsOf(rid: String): List<JsonObject> {
    val categories = ofRestaurant("menu_categories", rid).map { it.str("id") }.toSet()
    return rows("menu_items").filter { it.str("menu_category_id") in categories }
}

private fun array(rows: List<JsonObject>) = JsonArray().apply { rows.forEach { add(it) } }

private fun StubServer.otherRestaurant() = reply(400, "This device belongs to another restaurant")

/** The whole menu of the restaurant, each list under the key the sync reads; 201 when there is no menu. */
private fun StubServer.syncItems(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val items = menuItemsOf(rid)
    if (items.isEmpty()) return reply(201, "No menu items to sync")
    val menuIds = items.map { it.str("id") }.toSet()
    fun forMenus(key: String) = array(rows(key).filter { it.str("menu_id") in menuIds })
    val categories = ofRestaurant("menu_categories", rid)
    val categoryIds = categories.map { it.str("id") }.toSet()
    val optionGroups = rows("option_groups").filter { it.str("menu_id") in menuIds }.map { it.str("id") }.toSet()
    return reply(200, "Menu of ${items.size} items").apply {
        addProperty("is_combo", if (ofRestaurant("combos", rid).isEmpty()) "N" else "Y")
        add("menu_category_item", array(categories))
        add("menu_items", array(items))
        add("menu_sub_category_list", array(rows("menu_sub_categories").filter { it.str("category_id") in categoryIds }))
        add("menu_serving_size", forMenus("menu_serving_sizes"))
        add("modifier_ingredient", forMenus("modifier_ingredients"))
        add("modifier_group", forMenus("modifier_groups"))
        add("modifier_size", forMenus("modifier_sizes"))
        add("options", forMenus("option_groups"))
        add("options_name", array(rows("options").filter { it.str("option_group_id") in optionGroups }))
        add("taxes", array(ofRestaurant("taxes", rid)))
    }
}

/** The restaurant's combos with their items and categories; 201 when it has none. */
private fun StubServer.syncCombos(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val combos = ofRestaurant("combos", rid)
    if (combos.isEmpty()) return reply(201, "No combos to sync")
    val ids = combos.map { it.str("id") }.toSet()
    fun forCombos(key: String) = array(rows(key).filter { it.str("combo_id") in ids })
    return reply(200, "${combos.size} combos").apply {
        add("combo_main_list", array(combos))
        add("combo_menu_array", forCombos("combo_menus"))
        add("combo_category_list", forCombos("combo_categories"))
        add("combo_subCategory_list", forCombos("combo_sub_categories"))
    }
}

/** The restaurant's customers; 201 (with an empty list) when it has none. */
private fun StubServer.syncCustomers(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val customers = ofRestaurant("customers", rid)
    return reply(if (customers.isEmpty()) 201 else 200, "${customers.size} customers")
        .apply { add("data", array(customers)) }
}

/** True when a row's diet flags pass the request's veg_nonveg ("Y" veg, "N" non-veg) and is_jain ("Y") filters. */
private fun StubServer.dietMatches(row: JsonObject, body: JsonObject): Boolean {
    val diet = when (body.str("veg_nonveg")) { "Y" -> row.str("is_veg") == "Y"; "N" -> row.str("is_nonveg") == "Y"; else -> true }
    return diet && (body.str("is_jain") != "Y" || row.str("is_jain") == "Y")
}

private fun StubServer.menuCategories(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val categories = ofRestaurant("menu_categories", rid).filter { dietMatches(it, body) }.sortedBy { it.str("priority").toIntOrNull() }
    return reply(200, "${categories.size} categories").apply {
        add("data", array(categories))
        addProperty("is_combo", if (ofRestaurant("combos", rid).isEmpty()) "N" else "Y")
    }
}

/** One menu item as the menu list serves it (MenuDataItem), with its sizes. */
private fun StubServer.menuDataItem(item: JsonObject) = JsonObject().apply {
    for (k in listOf("id", "menu_name", "menu_price", "description", "menu_image", "bg_color", "is_veg", "is_pizza",
        "price_flag", "preparation_time", "is_active", "out_of_stock", "total_tax_percentage")) add(k, item[k])
    addProperty("isJain", item.str("is_jain"))
    addProperty("menu_discount_price", item.str("menu_discount_price").toFloatOrNull() ?: 0f)
    addProperty("combo_id", item.str("combo_id"))
    add("size", array(rows("menu_serving_sizes").filter { it.str("menu_id") == item.str("id") }.map { s ->
        JsonObject().apply { for (k in listOf("id", "serving_name", "serving_price", "serving_size_id")) add(k, s[k]) }
    }))
}

/**
 * Pos_menulist_new and Pos_item_search: the items of category_id (all when blank; sub_category_id "0" or blank = all
 * sub-categories), or with a searchitem the items of the whole menu whose name holds it; inactive ones too, marked
 * so, since Menu Management switches them back on. Pages of 20 by page_no.
 */
private fun StubServer.menuList(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val search = body.str("searchitem").trim()
    val sub = body.str("sub_category_id").takeUnless { it.isBlank() || it == "0" }
    val items = menuItemsOf(rid).filter {
        if (search.isNotEmpty()) it.str("menu_name").contains(search, ignoreCase = true)
        else (body.str("category_id").isBlank() || it.str("menu_category_id") == body.str("category_id")) &&
            (sub == null || it.str("sub_category_id") == sub) &&
            (body.str("menu_id").isBlank() || it.str("id") == body.str("menu_id"))
    }.filter { dietMatches(it, body) }
    val page = (body.get("page_no")?.asString?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val shown = items.drop((page - 1) * 20).take(20)
    return reply(200, if (search.isEmpty()) "${items.size} items" else "${items.size} items match '$search'").apply {
        add("data", array(shown.map { menuDataItem(it) }))
        add("currency", restaurantOfUser(session.user)["currency"])
    }
}

/** Switches the item menu_id off when it is on and on when it is off (the request carries no target state). */
private fun StubServer.toggleItem(body: JsonObject, session: Session): JsonObject {
    val rid = restaurantId(body, session) ?: return otherRestaurant()
    val item = menuItemsOf(rid).firstOrNull { it.str("id") == body.str("menu_id") }
        ?: return reply(400, "No menu item ${body.str("menu_id")}")
    val on = item.str("is_active") != "Y"
    item.addProperty("is_active", if (on) "Y" else "N")
    return reply(200, "${item.str("menu_name")} switched ${if (on) "on" else "off"}")
}
