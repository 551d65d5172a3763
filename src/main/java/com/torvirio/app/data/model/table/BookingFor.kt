/*
 * Names what a booking is for, each with a lowercase value string.
 */
package com.torvirio.app.data.model.table

enum class BookingFor(val value: String) {
    FOOD("food"),
    PLAY("play")
}
