/*
 * Shows a web page inside a Compose Desktop screen by embedding a JCEF browser through a Swing
 * bridge. A DisposableEffect keyed on the url builds a CEF client and browser on a background
 * thread, then hands them to Compose state through the Swing event thread. A load handler updates
 * the loading flag the same way. From that state the content area shows one of three views: an
 * error message with a back button, the embedded browser with a translucent overlay while a page
 * loads, or a spinner until the browser exists.
 */
package com.torvirio.app.ui.screens.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textSecondary

import java.awt.BorderLayout

import javax.swing.JPanel
import javax.swing.SwingUtilities

import org.cef.CefClient
import org.cef.browser.CefBrowser
import org.cef.handler.CefLoadHandlerAdapter

/**
 * The showBackButton flag decides whether the white top bar appears; onNavigateBack is wired both
 * to that bar and to the back button on the error view.
 */
@Composable
fun WebViewScreen(
    url: String,
    showBackButton: Boolean = true,
    onNavigateBack: () -> Unit
) {
    // isLoading starts true so the overlay covers the first page load; loadError holds failure
    // text, and a non-empty value takes precedence over every other content view.
    var isLoading  by remember { mutableStateOf(true) }
    // client and browser stay null until the background thread publishes them, which keeps the
    // startup spinner on screen.
    var client     by remember { mutableStateOf<CefClient?>(null) }
    var browser    by remember { mutableStateOf<CefBrowser?>(null) }
    var loadError  by remember { mutableStateOf("") }

    // Keyed on url, so a new address runs onDispose for the old browser before a fresh one is
    // built; switching from page A to B closes A's browser, nulls the state, shows the spinner,
    // then embeds B.
    DisposableEffect(url) {
        isLoading = true
        loadError = ""
        // onDispose and the posted block below both run on the Swing event thread, so whichever
        // runs first decides whether the new browser is kept or closed.
        var disposed = false

        // Client and browser creation run on a plain thread so the composition is not held up;
        // every state write from here is posted with invokeLater.
        Thread {
            try {
                // Reuse the shared CefApp instance
                val app       = JcefManager.getOrCreate()
                val cefClient = app.createClient()

                // Track loading state
                cefClient.addLoadHandler(object : CefLoadHandlerAdapter() {
                    override fun onLoadingStateChange(
                        browser: CefBrowser,
                        loading: Boolean,
                        canBack: Boolean,
                        canForward: Boolean
                    ) {
                        // CEF calls this off the Swing thread, so the flag is posted back to it,
                        // where it drives the translucent overlay.
                        SwingUtilities.invokeLater {
                            isLoading = loading
                        }
                    }
                })

                val cefBrowser = cefClient.createBrowser(url, false, false)

                // The browser already exists by the time this runs, so it must either be published
                // or closed; it cannot simply be dropped.
                SwingUtilities.invokeLater {
                    // If the effect was disposed while the worker ran, onDispose found nothing in
                    // state to close, so the browser and client are closed here instead.
                    if (disposed) {
                        cefBrowser.close(true)
                        cefClient.dispose()
                    } else {
                        client  = cefClient
                        browser = cefBrowser
                    }
                }
            } catch (e: Exception) {
                // Any exception during setup becomes an on-screen message; isLoading is cleared so
                // no overlay sits above it.
                SwingUtilities.invokeLater {
                    loadError = e.message ?: "Failed to initialize browser"
                    isLoading = false
                }
            }
        }.start()

        // Closes whatever was already published and clears the state; a browser still being built
        // is handled by the disposed check instead.
        onDispose {
            disposed = true
            browser?.close(true)
            client?.dispose()
            browser = null
            client  = null
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {

        // ── Top bar ───────────────────────────────────────────────────────────
        if (showBackButton) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(onClick = onNavigateBack, modifier = Modifier.align(Alignment.CenterStart)) {
                    Text("← Back", color = orangeColor, fontSize = 13.sp, fontFamily = robotoFamily)
                }
                Text(
                    "Truffle Admin",
                    color      = textSecondary,
                    fontSize   = 16.sp,
                    fontFamily = robotoFamily,
                    modifier   = Modifier.align(Alignment.Center)
                )
            }
        }

        // ── Content area — CefBrowser Swing → Compose bridge ─────────────────
        Box(modifier = Modifier.fillMaxSize()) {
            // Order matters: an error wins even if a browser exists, then the embedded browser,
            // otherwise the startup spinner.
            when {
                loadError.isNotEmpty() -> {
                    Column(
                        modifier = Modifier.fillMaxSize().background(backgroundColor),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(loadError, color = textSecondary, fontSize = 14.sp, fontFamily = robotoFamily)
                        Spacer(Modifier.height(16.dp))
                        Button(
                            onClick  = onNavigateBack,
                            colors   = ButtonDefaults.buttonColors(containerColor = orangeColor),
                            shape    = RoundedCornerShape(8.dp)
                        ) {
                            Text("← Back", fontSize = 13.sp, fontFamily = robotoFamily)
                        }
                    }
                }

                // The SwingPanel factory runs when this branch enters composition and reads the
                // browser current at that moment; a url change passes through the null state, so
                // the panel is rebuilt around the new browser's component.
                browser != null -> {
                    // SwingPanel embeds the CefBrowser's native UI component
                    // inside Compose layout
                    SwingPanel(
                        factory  = {
                            JPanel(BorderLayout()).also { panel ->
                                panel.add(browser!!.uiComponent, BorderLayout.CENTER)
                            }
                        },
                        modifier = Modifier.fillMaxSize()
                    )

                    // Loading overlay
                    if (isLoading) {
                        // Placed after the SwingPanel in the same Box so it is stacked above the
                        // embedded browser for as long as CEF reports loading.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.White.copy(alpha = 0.85f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(color = orangeColor)
                                Spacer(Modifier.height(12.dp))
                                Text("Loading…", color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
                            }
                        }
                    }
                }

                else -> {
                    // Browser not yet initialized
                    Box(
                        modifier = Modifier.fillMaxSize().background(backgroundColor),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = orangeColor)
                            Spacer(Modifier.height(16.dp))
                            Text("Loading...", color = textSecondary, fontSize = 15.sp, fontFamily = robotoFamily)
                        }
                    }
                }
            }
        }
    }
}

// Extension to register display handler cleanly
private fun org.cef.CefClient.addDisplayHandlerAdapter() {
    // Registers a display handler that overrides nothing, so every callback keeps the adapter's
    // default behaviour.
    addDisplayHandler(object : org.cef.handler.CefDisplayHandlerAdapter() {})
}
