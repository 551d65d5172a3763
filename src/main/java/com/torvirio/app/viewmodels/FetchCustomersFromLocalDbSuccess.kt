/*
 * Publishes the locally loaded customers to _customers, replacing any earlier list.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.DataItem

internal fun MenuViewModel.fetchCustomersFromLocalDbSuccess(dataItems: List<DataItem>) {
                _customers.value = dataItems
            }
