/*
 * Runs the manager's saveCustomers on the IO dispatcher, suspending the caller until that save
 * returns.
 */
package com.torvirio.app.data.sync

import com.torvirio.app.data.model.misc.CustomerDbResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LocalDbSyncManager.syncAllCustomers(response: CustomerDbResponse) {
    withContext(Dispatchers.IO) {
        saveCustomers(response)
    }
}
