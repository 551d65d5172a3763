/*
 * Holds a single mutable, nullable total payable amount stored as a string.
 */
package com.torvirio.app.data.model.cart

data class AdditionData(
    var totalPayableAmount_CDS : String?= null
)
