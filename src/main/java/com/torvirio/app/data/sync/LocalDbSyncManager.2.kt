package com.torvirio.app.data.sync

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.misc.ComboItemDbResponse
import com.torvirio.app.data.model.misc.CustomerDbResponse
import com.torvirio.app.data.model.misc.ItemDbResponse
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.SqlExpressionBuilder.eq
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
 */
class LocalDbSyncManager(
    private val isConnected: () -> Boolean,
    private val isOnNetwork: () -> Boolean,
) {
    private val api: ApiService = RetrofitClient.instance
    private val prefs = AppPreferences
    private var imageId = 1

    sealed class SyncResult {
        object Success : SyncResult()
        object NoInternet : SyncResult()
        data class SessionExpired(val message: String?) : SyncResult()
        data class Failed(val message: String?) : SyncResult()
    }

    /**
     * Runs TruffleDatabase.initialize() every time a manager is constructed.
     */
    init { TruffleDatabase.initialize() }

    // Deletes the row with the given id, then inserts a fresh one built by body
    fun <T : Table> T.replaceById(
        idColumn: Column<String>,
        idValue: String,
        body: T.(InsertStatement<Number>) -> Unit,
    ) {
        // Exposed statements need an open transaction, so callers must wrap this call. Delete and
        // insert commit together only if they share that transaction.
        deleteWhere { idColumn eq idValue }
        insert { body(this, it) }
    }

    /**
     * update=true leaves localCloud unchanged, and the SyncResult is discarded.
     */
    suspend fun syncCustomer() {
        syncAllCustomers(true)
    }

    // POST to allItemLocalDbApi; only runs while the POS is online (POS_OFFLINE == "N")
    suspend fun syncAllItems(update: Boolean = false): SyncResult {
        // Only this first step checks POS_OFFLINE; the combo and customer steps check connectivity
        // alone.
        if (!isConnected() || !isOnNetwork() || prefs.POS_OFFLINE != "N")
            return SyncResult.NoInternet

        // Missing preference values go out as "", and last_syn_date is always "". The org.json
        // object is built and then reparsed into the Gson JsonObject that ApiService takes.
        val body = JsonParser.parseString(JSONObject().apply {
            put("restaurant_id", prefs.restaurentid ?: "")
            put("branch_id",     prefs.branchid      ?: "")
            put("last_syn_date", "")
            put("access_token",  prefs.token         ?: "")
            put("device_id",     prefs.deviceID      ?: "")
            put("user_id",       prefs.userid        ?: "")
        }.toString()) as JsonObject

        val resp = withContext(Dispatchers.IO) {
            // Any thrown error, a null call or a null body (Retrofit gives none for non-2xx HTTP)
            // all end as Failed("No response").
            try { api.allItemLocalDbApi(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        // The steps run as a chain, items then combo then customers, so a non-200/201 code at any
        // step stops the later ones.
        return when (resp.code) {
            200  -> {
                // The combo flag is stored before the items are saved and defaults to "N" when the
                // server omits it.
                prefs.combo = resp.isCombo() ?: "N"
                withContext(Dispatchers.IO) { saveItems(resp) }
                syncAllCombo(update)
            }
            // Passing false here rather than update means the customer step later sets localCloud
            // to "Y" even when the caller asked for an update run.
            201  -> syncAllCombo(false)   // Nothing saved, continue to combo
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    private suspend fun saveItems(data: ItemDbResponse) = withContext(Dispatchers.IO) {
        transaction {
            // The delete commits in its own transaction and each row below in another, so an error
            // mid-loop leaves the earlier rows stored. A null restaurant_id becomes "", which
            // matches only rows stored with an empty restaurentId.
            ItemTable.deleteWhere { ItemTable.restaurentId eq (data.restaurant_id ?: "") }
        }
        data.data_items?.forEach { item ->
            transaction {
                ItemTable.insert {
                    it[id]           = item.id           ?: ""
                    it[code]         = item.code         ?: ""
                    it[name]         = item.name         ?: ""
                    it[price]        = item.price        ?: 0.0
                    it[imageUrl]     = item.imageUrl     ?: ""
                    it[categoryId]   = item.categoryId   ?: ""
                    it[categoryName] = item.categoryName ?: ""
                    it[restaurentId] = item.restaurentId ?: ""
                    it[branch]       = item.branch       ?: ""
                    it[taxId]        = item.taxId        ?: ""
                    it[hsn]          = item.hsn          ?: ""
                    it[active]       = item.active       ?: ""
                    it[activePos]    = item.activePos    ?: ""
                    it[activeQr]     = item.activeQr     ?: ""
                    it[activeGroup]  = item.activeGroup  ?: ""
                    it[activeStaff]  = item.activeStaff  ?: ""
                    it[indian]       = item.indian       ?: false
                    it[italian]      = item.italian      ?: false
                    it[view]         = item.view         ?: ""
                    it[groupId]      = item.groupId      ?: ""
                    // True only for "yes" in any case or "1"; null, "no", "0" and anything else
                    // store false.
                    it[combo]        = item.combo?.lowercase() == "yes" || item.combo == "1"
                    it[type]         = item.type         ?: ""
                    it[withVat]      = item.withVat      ?: ""
                    it[withoutVat]   = item.withoutVat   ?: ""
                    it[rate]         = item.rate         ?: ""
                    it[isTax]        = item.isTax        ?: ""
                    it[createdAt]    = item.createdAt    ?: ""
                }
            }
        }
        // StockCompTable has no delete before these inserts.
        data.data_stock_comps?.forEach { stk ->
            transaction {
                StockCompTable.insert {
                    it[id]           = stk.id           ?: 0
                    it[itemId]       = stk.itemId       ?: ""
                    it[itemName]     = stk.itemName     ?: ""
                    it[compId]       = stk.compId       ?: ""
                    it[compName]     = stk.compName     ?: ""
                    it[compParentId] = stk.compParentId ?: ""
                    // qty has no default, unlike the other fields.
                    it[qty]          = stk.qty
                    it[restaurentId] = stk.restaurentId ?: ""
                }
            }
        }
    }

    // POST to allComboItemLocalDbApi — same body as syncAllItems
    private suspend fun syncAllCombo(update: Boolean = false): SyncResult {
        if (!isConnected() || !isOnNetwork()) return SyncResult.NoInternet

        val body = JsonParser.parseString(JSONObject().apply {
            put("restaurant_id", prefs.restaurentid ?: "")
            put("branch_id",     prefs.branchid      ?: "")
            put("last_syn_date", "")
            put("access_token",  prefs.token         ?: "")
            put("device_id",     prefs.deviceID      ?: "")
            put("user_id",       prefs.userid        ?: "")
        }.toString()) as JsonObject

        val resp = withContext(Dispatchers.IO) {
            try { api.allComboItemLocalDbApi(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        return when (resp.code) {
            200  -> {
                withContext(Dispatchers.IO) { saveCombo(resp) }
                syncAllCustomers(update)
            }
            201  -> syncAllCustomers(false)   // Nothing saved, continue to customers
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    // POST to getLocalCustomer — same body as syncAllItems
    private suspend fun syncAllCustomers(update: Boolean = false): SyncResult {
        if (!isConnected() || !isOnNetwork()) return SyncResult.NoInternet

        val body = JsonParser.parseString(JSONObject().apply {
            put("restaurant_id", prefs.restaurentid ?: "")
            put("branch_id",     prefs.branchid      ?: "")
            put("last_syn_date", "")
            put("access_token",  prefs.token         ?: "")
            put("device_id",     prefs.deviceID      ?: "")
            put("user_id",       prefs.userid        ?: "")
        }.toString()) as JsonObject

        val resp = withContext(Dispatchers.IO) {
            try { api.getLocalCustomer(body)?.execute()?.body() } catch (e: Throwable) { null }
        } ?: return SyncResult.Failed("No response")

        return when (resp.code) {
            // 201 is handled with 200 here, unlike the item and combo steps, where 201 skips
            // saving.
            200, 201 -> {
                withContext(Dispatchers.IO) { saveCustomers(resp) }
                // Mark the local copy as filled only on a first (non-update) sync
                if (!update) prefs.localCloud = "Y"
                // A 201 still saves the returned customers and may set localCloud, yet the caller
                // gets Failed with the server message.
                if (resp.code == 201) SyncResult.Failed(resp.message) else SyncResult.Success
            }
            202  -> SyncResult.Failed(resp.message)
            999  -> SyncResult.SessionExpired(resp.message)
            else -> SyncResult.Failed(resp.message)
        }
    }

    // Replaces the restaurant's customers with the ones from the response
    private fun saveCustomers(data: CustomerDbResponse) = transaction {
        // Delete and inserts share one transaction here, so customers are replaced all-or-nothing.
        CustomerTable.deleteWhere { CustomerTable.restaurentId eq (data.restaurant_id ?: "") }
        data.data?.forEach { c ->
            CustomerTable.insert {
                it[id]         = c.id         ?: ""
                it[customerId] = c.customerId ?: ""
                it[name]       = c.name       ?: ""
                it[address]    = c.address    ?: ""
                it[email]      = c.email      ?: ""
                it[phone]      = c.phone      ?: ""
                it[gstinVat]   = c.gstinVat   ?: ""
                it[restaurentId] = c.restaurentId ?: ""
            }
        }
    }

    private suspend fun saveCombo(data: ComboItemDbResponse) = withContext(Dispatchers.IO) {
        // ComboDbTable has no delete before these inserts.
        data.data_combo_items?.forEach { ci ->
            transaction {
                ComboDbTable.insert {
                    it[id]           = ci.id           ?: ""
                    it[combo]        = ci.combo        ?: ""
                    it[parentId]     = ci.parentId     ?: ""
                    it[itemName]     = ci.itemName     ?: ""
                    it[compId]       = ci.compId       ?: ""
                    it[compParentId] = ci.compParentId ?: ""
                    it[itemType]     = ci.itemType     ?: ""
                    it[restaurentId] = ci.restaurentId ?: ""
                }
            }
        }
    }
}
