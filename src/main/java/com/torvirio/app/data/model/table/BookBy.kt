/*
 * Lists the booking modes, each carrying the string held in value.
 */
package com.torvirio.app.data.model.table

enum class BookBy(val value: String) {
    TABLE("table"),
    SLOT("slot"),
    NONE("")
}
