/*
 * Checks that a system printer chosen through SettingsViewModel is the one EscPosPrinter.printAll
 * sends a receipt to, by reading the text that lands in that printer's file under cupsPosDir.
 */
package com.galvivan.kds.utils

import com.torvirio.app.data.model.misc.Data
import com.torvirio.app.data.model.misc.DataStr
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.order.cupsPosDir
import com.torvirio.app.ui.screens.order.printedText
import com.torvirio.app.viewmodels.SettingsViewModel
import java.io.File
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class EscPosPrinterTest {
    /** Job 3: the printer chosen among the system's printers is the one the receipt goes to. */
    @Test
    fun `the receipt goes to the printer chosen in Settings`() {
        AppPreferences.initialize()
        val printers = EscPosPrinter.listSystemPrinters()
        // Both printer names must exist on the machine the test runs on.
        assertTrue("POS_Receipt" in printers && "Office_Printer" in printers, "system printers: $printers")
        // The file is deleted first, so the check reads only this run's output.
        val file = File(cupsPosDir, "office.prn").apply { delete() }
        SettingsViewModel().chooseSystemPrinter("Office_Printer")
        try {
            val data = Data(orderId = "7", dataStr = DataStr(orderDetailsStr = "Order #7", restaurantMsgAndHostStr = "Thanks"))
            assertNull(runBlocking { EscPosPrinter.printAll(data) }.second)
            assertTrue("Order #7\nThanks" in printedText(file, "Thanks"))
        } finally {
            // Clears the stored name even when an assertion fails, so other tests don't inherit
            // it.
            AppPreferences.usbPrintername = ""
        }
    }
}
