/*
 * Runs saveItems on the IO dispatcher; the caller suspends, not blocks, until it finishes.
 */
package com.torvirio.app.data.sync

import com.torvirio.app.data.model.misc.ItemDbResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalDbSyncManager.syncAllItems(response: ItemDbResponse) {
    withContext(Dispatchers.IO) {
        saveItems(response)
    }
}
