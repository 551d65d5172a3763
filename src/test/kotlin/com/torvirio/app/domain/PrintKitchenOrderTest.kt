/*
 * Checks printKitchenOrder from the order fetch to the bytes a printer receives. With no printer
 * address set, the call fails before printing. An unknown order fails with the server's message.
 * With the kitchen address pointed at a local printer server, the ticket arrives and holds the
 * expected lines. The printer's port is passed as overridePort, and the printer is stopped and the
 * address cleared in finally, so later tests start with no printer set.
 */
package com.torvirio.app.domain

import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.viewmodels.emailLogin
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import stubs.PrinterStandIn

class PrintKitchenOrderTest {
    /** Job 1: the kitchen ticket of order 5001 reaches the printer at the address set in Settings. */
    @Test
    fun `the kitchen ticket reaches the printer set in Settings`() {
        emailLogin("cashier@trattoriaverde.in", "cashier123")
        val prefs = AppPreferences
        // Both addresses are blanked, so the first call stops at the configuration check.
        prefs.kitchenPrinterIPAddress = ""
        prefs.receiptPrinterIPAddress = ""
        // The order is fetched before the address is checked. 5001 gets past the fetch and stops
        // at the missing address. 9999, below, fails at the fetch with the server's message, even
        // though no address is set.
        assertEquals(
            NetworkPrinterClient.PrintResult.Failure("No printer IP configured. Please set it from Settings."),
            runBlocking { printKitchenOrder(RetrofitClient.apiService, prefs, "5001") }
        )

        // A refused request ends with the server's message.
        assertEquals(
            NetworkPrinterClient.PrintResult.Failure("Order 9999 not found"),
            runBlocking { printKitchenOrder(RetrofitClient.apiService, prefs, "9999") }
        )

        // The printer server is started with 0 and is then reached through the port it reports.
        val printer = PrinterStandIn(0).start()
        try {
            prefs.kitchenPrinterIPAddress = "127.0.0.1"
            val result = runBlocking { printKitchenOrder(RetrofitClient.apiService, prefs, "5001", overridePort = printer.port) }
            assertEquals(NetworkPrinterClient.PrintResult.Success, result)
            // The job reaches the printer on another thread after printKitchenOrder returns, so
            // the test polls every 50 ms for up to 5 s. single() then fails if no job arrived or
            // more than one did.
            val deadline = System.currentTimeMillis() + 5_000
            while (printer.jobs.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val ticket = printer.jobs.single().toString(Charsets.UTF_8)
            for (line in listOf("KOT #5001  Delivery", "2 Margherita Pizza (Medium)\n", "  Cheese Burst 1 Whole\n",
                " Options : Less spicy\n", "**Note:** Well done", "2 Masala Chai\n", "1 Tiramisu\n",
                "**Global Note:** Ring the bell twice", "Kavya Iyer +91 9822233344")) {
                assertTrue(line in ticket, "ticket lacks '$line':\n$ticket")
            }
            assertTrue(ticket.endsWith("\n\n\n\u001DVA\u0010"), "the ticket ends with a feed and a cut")
        } finally {
            // Cleanup runs even when an assertion fails, so the printer's port and the address
            // setting don't leak into other tests.
            printer.stop()
            prefs.kitchenPrinterIPAddress = ""
        }
    }
}
