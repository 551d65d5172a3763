/*
 * Calls onResult with the customer name only for code 200 replies; null and other replies are
 * ignored.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.misc.cusromer

internal fun lookupCustomerResult(res: cusromer?, onResult: (String) -> Unit) {
    if (res?.code == 200) onResult(res.customer_name ?: "")
}
