/*
 * Opens the back-office page served by TestServer in a JCEF browser, as the web-view screen does,
 * then checks the main frame's HTTP status and the page text. A load handler completes one future
 * with the status, and getSource completes a second one with the HTML. The test blocks on both
 * futures, then closes the browser, disposes the client and disposes the window. On a headless JVM
 * the test is skipped.
 */
package com.torvirio.app.ui.screens.webview

import com.torvirio.app.TestServer
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.handler.CefLoadHandlerAdapter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeFalse
import org.junit.jupiter.api.Test
import java.awt.GraphicsEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.JFrame
import javax.swing.SwingUtilities

class JcefManagerTest {
    /** Job 6: the back-office page the login reply points at loads in a JCEF browser, as WebViewScreen opens it. */
    @Test
    fun backOfficePageLoadsInTheEmbeddedBrowser() {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display: CI runs the tests under xvfb-run")
        val url = "http://127.0.0.1:${TestServer.start().port}/backoffice/"
        val client = JcefManager.getOrCreate().createClient()
        // Only the main frame completes this future, so a subframe cannot settle it with its own
        // status.
        val status = CompletableFuture<Int>()
        client.addLoadHandler(object : CefLoadHandlerAdapter() {
            override fun onLoadEnd(browser: CefBrowser, frame: CefFrame, httpStatusCode: Int) {
                if (frame.isMain) status.complete(httpStatusCode)
            }
        })
        // In JCEF's createBrowser the two flags are off-screen rendering and transparency; with
        // both false the browser renders into a native window. That window must sit in a visible
        // frame, which is built and shown on the Swing event thread.
        val browser = client.createBrowser(url, false, false)
        val window = JFrame("web view")
        SwingUtilities.invokeAndWait {
            window.add(browser.uiComponent)
            window.setSize(800, 600)
            window.isVisible = true
        }
        try {
            assertEquals(200, status.get(90, TimeUnit.SECONDS))
            val source = CompletableFuture<String>()
            browser.getSource { source.complete(it) }
            assertTrue("Trattoria Verde Back Office" in source.get(30, TimeUnit.SECONDS))
            // Repeated calls must return the very same object.
            assertTrue(JcefManager.getOrCreate() === JcefManager.getOrCreate(), "one CefApp for every web view")
        } finally {
            // Running in finally releases the native browser, its client and the frame even when
            // an assertion fails.
            browser.close(true)
            client.dispose()
            SwingUtilities.invokeAndWait { window.dispose() }
        }
    }
}
