package com.torvirio.app.ui.screens.webview

import me.friwi.jcefmaven.CefAppBuilder
import org.cef.CefApp
import java.io.File

/**
 * The program's one [CefApp] (CEF starts once per process), shared by every web view. jcefmaven
 * builds it on first use and unpacks this machine's natives (a dependency picked by the pom's
 * arch profile) into ~/.torvirio/jcef-bundle; the browser's own files go to ~/.torvirio/jcef-cache.
 */
object JcefManager {
    private var app: CefApp? = null

    @Synchronized
    fun getOrCreate(): CefApp = app ?: CefAppBuilder().run {
        val home = File(System.getProperty("user.home"), ".torvirio")
        setInstallDir(File(home, "jcef-bundle"))
        cefSettings.cache_path = File(home, "jcef-cache").absolutePath
        // Windowed rendering: the browser draws into its own AWT component, which SwingPanel embeds.
        cefSettings.windowless_rendering_enabled = false
        build()
    }.also { app = it }
}
