/*
 * Callers join these command arrays and text bytes into one printer stream; text() always encodes
 * as UTF-8, and line() adds a newline before encoding.
 */
package com.galvivan.kds.utils

/** ESC/POS command bytes for the receipt builder in [EscPosPrinter]. */
object Esc {
    val INIT = byteArrayOf(0x1B, 0x40)
    val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    val FEED_LINE = byteArrayOf(0x0A)
    val FEED_3 = byteArrayOf(0x1B, 0x64, 0x03)
    val CUT = byteArrayOf(0x1D, 0x56, 0x41, 0x10)

    fun text(s: String): ByteArray = s.toByteArray(Charsets.UTF_8)

    fun line(s: String): ByteArray = text(s + "\n")
}
