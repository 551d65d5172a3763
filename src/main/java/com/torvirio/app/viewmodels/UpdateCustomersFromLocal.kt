/*
 * Replaces the published customer list with the locally loaded items, unfiltered.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.DataItem

internal fun PaymentViewModel.updateCustomersFromLocal(list: List<DataItem>) {
    _customers.value = list
}
