/*
 * Runs a three-step server-to-local-database sync in which each step ends by calling the next, so
 * one call to syncAllItems carries its update flag through items, combos and customers. The final
 * SyncResult is the one returned by the last step reached. Every step sends the same body from
 * syncBody and reads the code field of the response. The steps share AppPreferences: they read it
 * to build the body, and they write isCombo and localCloud. Saving happens inside Exposed
 * transactions on Dispatchers.IO, and these depend on the database that the init block prepares
 * when the object is constructed.
 */
package com.torvirio.app.data.sync

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.CategoryDao
import com.torvirio.app.data.db.CategoryEntity
import com.torvirio.app.data.db.MenuEntity
import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.db.ModifierGroupDao
import com.torvirio.app.data.db.ModifierGroupEntity
import com.torvirio.app.data.db.ModifierIngredientDao
import com.torvirio.app.data.db.ModifierIngredientEntity
import com.torvirio.app.data.db.ModifierSizeDao
import com.torvirio.app.data.db.ModifierSizeTableEntity
import com.torvirio.app.data.db.OptionDao
import com.torvirio.app.data.db.OptionEntity
import com.torvirio.app.data.db.OptionGroupDao
import com.torvirio.app.data.db.OptionGroupEntity
import com.torvirio.app.data.db.SubCategoryDao
import com.torvirio.app.data.db.SubCategoryEntity
import com.torvirio.app.data.db.TaxDao
import com.torvirio.app.data.db.TaxTableEntity
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.misc.ComboItemDbResponse
import com.torvirio.app.data.model.misc.CustomerDbResponse
import com.torvirio.app.data.model.misc.ItemDbResponse
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.Table
import org.jetbrains.exposed.sql.deleteWhere
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.statements.InsertStatement
import org.jetbrains.exposed.sql.transactions.transaction
import org.json.JSONObject

/**
 * Local DB Sync Manager
 *
 * Pulls items, then combos, then customers from the server into the local database.
 * Each step returns NoInternet when there is no connection.
 *
 * Request body for every step: { restaurant_id, branch_id, last_syn_date:"", access_token, device_id, user_id }
 *
 * Syncs a full menu/combo response from server into local DB.
 * Categories are replaced wholesale; the other tables are inserted as received.
 */
class LocalDbSyncManager(
    private val isConnected: () -> Boolean,
    private val isOnNetwork: () -> Boolean,
) {
    /**
     * One API client, taken from RetrofitClient.instance, serves all three requests.
     */
    private val api: ApiService = RetrofitClient.instance
    private val prefs = AppPreferences
    private var imageId = 1

    /**
     * Success comes back only when the chain reaches the customer step and that step gets code
     * 200. NoInternet, SessionExpired and Failed can come from any step, and they stop the chain
     * where they occur.
     */
    sealed class SyncResult {
        object Success : SyncResult()
        object NoInternet : SyncResult()
        data class SessionExpired(val message: String?) : SyncResult()
        data class Failed(val message: String?) : SyncResult()
    }

    /**
     * Runs on every construction, before any save method can open a transaction on this instance.
     */
    init { TruffleDatabase.initialize() }

    // Deletes the row with the given id, then inserts a fresh one built by body
    fun <T : Table> T.replaceById(
        idColumn: Column<String>,
        idValue: String,
        body: T.(InsertStatement<Number>) -> Unit,
    ) {
        // Exposed's deleteWhere and insert must run inside an open transaction, so the caller
        // supplies one. The body lambda gets the table as its receiver together with the insert
        // statement to fill, which lets a row with the same id be written again on every sync.
        deleteWhere(op = ReplaceByIdWhere(idColumn, idValue))
        insert(ReplaceByIdBody { _, statement -> body(this, statement) })
    }

    // The one request body of every step
    private fun syncBody(): JsonObject = JsonParser.parseString(JSONObject().apply {
            // The body is built with org.json, and its text is parsed again by Gson into the
            // JsonObject that the API methods take. A null preference becomes "", so every key is
            // always sent; for example, with no saved token the body has access_token:"".
            // last_syn_date is always empty.
            put("restaurant_id", prefs.restaurentid ?: "")
            put("branch_id",     prefs.branchid      ?: "")
            put("last_syn_date", "")
            put("access_token",  prefs.token         ?: "")
            put("device_id",     prefs.deviceID      ?: "")
            put("user_id",       prefs.userid        ?: "")
        }.toString()) as JsonObject

    /**
     * Runs only the customer step, with update set to true, so localCloud is never changed here.
     * The SyncResult is thrown away.
     */
    suspend fun syncCustomer() {
        syncAllCustomers(true)
    }

    // POST to allItemLocalDbApi; only runs while the POS is online (POS_OFFLINE == "N")
    suspend fun syncAllItems(update: Boolean = false): SyncResult {
        // POS_OFFLINE must equal "N" exactly. A null or "Y" value returns NoInternet even while
        // the device is connected. The combo and customer steps check only the two connectivity
        // lambdas.
        if (!isConnected() || !isOnNetwork() || prefs.POS_OFFLINE != "N")
            return SyncResult.NoInternet

        val body = syncBody()

        // Any Throwable from building or executing the call, a null call and a null body all end
        // up as null here. The elvis operator then turns that null into Failed("No response"), so
        // request errors never leave this method as exceptions.
        val resp = withContext(Dispatchers.IO) {
            try { api.allItemLocalDbApi(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        // Codes 202 and any code not listed are both treated as Failed with the server message.
        // Code 999 alone maps to SessionExpired. For 200 and 201, the value returned is whatever
        // the rest of the chain returns.
        return when (resp.code) {
            200  -> {
                // The flag is stored before the items are saved. A response without it stores "N".
                prefs.isCombo = resp.isCombo ?: "N"
                // Exceptions from saving are not caught, unlike those from the request, so a
                // database error propagates out of syncAllItems.
                withContext(Dispatchers.IO) { saveItems(resp) }
                syncAllCombo(update)
            }
            // Passing update on means the customer step does not set localCloud to "Y" when the
            // caller asked for an update run.
            201  -> syncAllCombo(update)   // Nothing saved, continue to combo
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    /**
     * All tables are written in one Exposed transaction, and Exposed rolls the whole transaction
     * back if a block throws. Each block runs only when its list is present and non-empty, so a
     * missing or empty list leaves that table unchanged.
     */
    suspend fun saveItems(data: ItemDbResponse) = withContext(Dispatchers.IO) {
        transaction {
            data.menuCategoryItem?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { cat ->
                    CategoryEntity(
                        id = cat.id,
                        category_name = cat.category_name,
                        is_sub_category = cat.is_sub_category,
                        category_image = cat.category_image,
                        bg_color = cat.bg_color,
                        priority = cat.priority,
                        is_veg = cat.is_veg,
                        is_nonveg = cat.is_nonveg,
                        is_jain = cat.is_jain
                    )
                }
                // Both the delete and the insert sit inside the non-empty check, so an empty
                // category list keeps the old categories rather than clearing them.
                CategoryDao.deleteAll()
                CategoryDao.insertAll(entities)
            }

            // Menu items are inserted without clearing the table first. Missing values get
            // defaults: id and category id become "", price becomes "0", out_of_stock and is_pizza
            // become "N", and is_active becomes "Y".
            data.menuItems?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { m ->
                    MenuEntity(
                        id = m.id ?: "",
                        menu_name = m.menu_name,
                        preparation_time = m.preparation_time,
                        menu_image = m.menu_image ?: "",
                        menu_price = m.menu_price ?: "0",
                        menu_discount_price = m.menu_discount_price,
                        description = m.description,
                        bg_color = m.bg_color,
                        out_of_stock = m.out_of_stock ?: "N",
                        is_pizza = m.is_pizza ?: "N",
                        price_flag = m.price_flag,
                        default_img = m.default_img,
                        menu_category_id = m.menu_category_id ?: "",
                        menu_category_name = m.menu_category_name,
                        sub_category_id = m.sub_category_id,
                        combo_id = m.combo_id,
                        is_active = m.is_active ?: "Y",
                        options_group = m.options_group ?: "",
                        is_veg = m.is_veg,
                        is_nonveg = m.is_nonveg,
                        is_jain = m.is_jain,
                        tax = m.tax,
                        total_tax_percentage = m.total_tax_percentage
                    )
                }
                MenuItemDao.insertAll(entities)
            }

            // Here a missing is_active becomes "N", unlike menu items, where it becomes "Y".
            // Missing ids, names and images become "".
            data.menuSubCategoryList?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { s ->
                    SubCategoryEntity(
                        id = s.id ?: "",
                        sub_category_name = s.sub_category_name ?: "",
                        category_id = s.category_id ?: "",
                        sub_category_image = s.sub_category_image ?: "",
                        is_active = s.is_active ?: "N",
                        bg_color = s.bg_color
                    )
                }
                SubCategoryDao.insertAll(entities)
            }

            // A missing serving price becomes "0". serving_discount and serving_size_id are passed
            // through even when null.
            data.menuServingSize?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { s ->
                    MenuServingSizeEntity(
                        id = s.id ?: "",
                        menu_id = s.menu_id ?: "",
                        serving_name = s.serving_name ?: "",
                        serving_price = s.serving_price ?: "0",
                        serving_discount = s.serving_discount,
                        serving_size_id = s.serving_size_id
                    )
                }
                MenuServingSizeDao.insertAll(entities)
            }

            // Every field is copied as received, with no defaults applied.
            data.modifierIngredient?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { i ->
                    ModifierIngredientEntity(
                        id = i.id,
                        menu_id = i.menu_id,
                        modifier_group_id = i.modifier_group_id,
                        modifier_group_name = i.modifier_group_name,
                        free_modifier = i.free_modifier,
                        max_vale = i.max_vale,
                        min_vale = i.min_vale,
                        ingredient_type = i.ingredient_type,
                        prority = i.prority,
                        tax = i.tax
                    )
                }
                ModifierIngredientDao.insertAll(entities)
            }

            // Every row is built with id 0, so the stored key never comes from the response (the
            // table numbers its rows), and the groups of the earlier sync are cleared first so that
            // a re-sync does not append them again. A missing modifier_id, group id or menu_id
            // becomes 0, and a missing tax becomes "0".
            data.modifierGroup?.takeIf { it.isNotEmpty() }?.let { list ->
                ModifierGroupDao.deleteAll()
                val entities = list.map { g ->
                    ModifierGroupEntity(
                        id = 0,
                        modifier_id = g.modifier_id ?: 0,
                        modifier_group_id = g.modifier_group_id ?: 0,
                        modifier_type = g.modifier_type,
                        modifire_name = g.modifire_name,
                        modifire_price = g.modifire_price,
                        set_price_size = g.set_price_size,
                        set_default = g.set_default,
                        menu_id = g.menu_id ?: 0,
                        priority = g.priority ?: "",
                        count_qty = g.count_qty ?: "",
                        total_tax_percentage = g.total_tax_percentage ?: "0"
                    )
                }
                ModifierGroupDao.insertAll(entities)
            }

            // Null id, group_name and menu_id become "", so each option group is stored with
            // non-null keys.
            data.options?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { o ->
                    OptionGroupEntity(
                        id = o.id ?: "",
                        group_name = o.group_name ?: "",
                        menu_id = o.menu_id ?: ""
                    )
                }
                OptionGroupDao.insertAll(entities)
            }

            // The id is passed through unchanged, while a missing active flag becomes "N".
            data.options_name?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { o ->
                    OptionEntity(
                        id = o.id,
                        option_name = o.option_name ?: "",
                        option_group_id = o.option_group_id ?: "",
                        is_active = o.is_active ?: "N"
                    )
                }
                OptionDao.insertAll(entities)
            }

            // The response carries no id and the table's id is a plain key, so each row is numbered
            // by its place in the list (1, 2, ...); a re-sync overwrites the same rows. A missing
            // size price becomes "0", and missing ids become "".
            data.modifierSize?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.mapIndexed { index, m ->
                    ModifierSizeTableEntity(
                        id = index + 1L,
                        modifier_id = m.modifier_id ?: "",
                        serving_name = m.serving_name,
                        serving_size_id_flag = m.serving_size_id_flag,
                        serving_size_prices = m.serving_size_prices ?: "0",
                        serving_size_id = m.serving_size_id ?: "",
                        menu_id = m.menu_id ?: ""
                    )
                }
                ModifierSizeDao.insertAll(entities)
            }

            // A missing tax percentage becomes "0" and a missing active flag becomes "Y". tax_type
            // and apply_to may stay null.
            data.taxes?.takeIf { it.isNotEmpty() }?.let { list ->
                val entities = list.map { t ->
                    TaxTableEntity(
                        id = t.id ?: "",
                        tax_name = t.tax_name ?: "",
                        tax_percentage = t.tax_percentage ?: "0",
                        tax_type = t.tax_type,
                        is_active = t.is_active ?: "Y",
                        apply_to = t.apply_to
                    )
                }
                TaxDao.insertAll(entities)
            }
        }
    }

    /**
     * This public overload is chosen when the argument is a ComboItemDbResponse. It saves the
     * given response on IO without making a request, checking a code or continuing to customers.
     */
    suspend fun syncAllCombo(response: ComboItemDbResponse) = withContext(Dispatchers.IO) {
        saveCombo(response)
    }

    // POST to allComboItemLocalDbApi — same body as syncAllItems
    private suspend fun syncAllCombo(update: Boolean = false): SyncResult {
        // No POS_OFFLINE check is made here, so this step can run on its own only through
        // syncAllItems.
        if (!isConnected() || !isOnNetwork()) return SyncResult.NoInternet

        val body = syncBody()

        val resp = withContext(Dispatchers.IO) {
            try { api.allComboItemLocalDbApi(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        // Code 200 saves the whole response through saveCombo before moving on to customers. Code
        // 201 moves on without saving.
        return when (resp.code) {
            200  -> {
                withContext(Dispatchers.IO) { saveCombo(resp) }
                syncAllCustomers(update)
            }
            201  -> syncAllCustomers(update)   // Nothing saved, continue to customers
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    // POST to getLocalCustomer — same body as syncAllItems
    private suspend fun syncAllCustomers(update: Boolean = false): SyncResult {
        // This step is reached from syncAllCombo or syncCustomer. Losing the connection here ends
        // the chain with NoInternet even after items and combos were saved.
        if (!isConnected() || !isOnNetwork()) return SyncResult.NoInternet

        val body = syncBody()

        val resp = withContext(Dispatchers.IO) {
            try { api.getLocalCustomer(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        return when (resp.code) {
            // Codes 200 and 201 both save the customers and may set localCloud. They differ only
            // in the result returned.
            200, 201 -> {
                withContext(Dispatchers.IO) { saveCustomers(resp) }
                // Mark the local copy as filled only on a first (non-update) sync
                if (!update) prefs.localCloud = "Y"
                // For example, a first run whose customer response has code 201 stores the
                // customers and sets localCloud to "Y", yet returns Failed with the server
                // message.
                if (resp.code == 201) SyncResult.Failed(resp.message) else SyncResult.Success
            }
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    // Stores the response's customers (an upsert by id; rows absent from it stay)
    internal fun saveCustomers(data: CustomerDbResponse) = transaction(statement = SaveCustomersTransaction(data))
}
