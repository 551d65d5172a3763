/*
 * Starts a Compose desktop application with one 1200 by 800 dp window; closing that window ends
 * the whole application.
 */
package com.torvirio.app

import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

fun main() = application {
    Window(
        onCloseRequest = ::exitApplication,
        title = "Trufflé POS - Desktop",
        state = rememberWindowState(width = 1200.dp, height = 800.dp)
    ) {
        App()
    }
}
