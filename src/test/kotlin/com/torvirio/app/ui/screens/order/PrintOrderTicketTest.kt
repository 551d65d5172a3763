/*
 * Tests printing an order receipt through the operating system's print service. The first test
 * fetches order 5001's print data with callPrinterResponse, passes it to printOrderTicket with no
 * USB printer name set, and reads the job file that the CUPS receipt queue writes under
 * cupsPosDir. printedText polls that file because the job is written some time after the call
 * returns. The second test hands printOrderTicket a response without order details and expects the
 * failure in the snack states.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.misc.Data
import com.torvirio.app.data.model.misc.DataStr
import com.torvirio.app.data.model.misc.OrderHistoryPrintResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.phoneonline.callPrinterResponse
import com.torvirio.app.viewmodels.emailLogin
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

/** Where stubs/cups-receipt-queue.sh has the CUPS queues write their jobs. */
internal val cupsPosDir = File(System.getenv("CUPS_POS_DIR") ?: "/var/spool/cups-pos")

/** The text of the job in [file] once it holds [expected], waiting up to 20 s for CUPS. */
internal fun printedText(file: File, expected: String): String {
    // The file is read whole every 200 ms, starting after the first pause. Whatever was read last
    // is returned, which is "" if the file never appeared, so the caller's assertions show what
    // arrived.
    val deadline = System.currentTimeMillis() + 20_000
    var text = ""
    while (expected !in text && System.currentTimeMillis() < deadline) {
        Thread.sleep(200)
        text = if (file.exists()) file.readBytes().toString(Charsets.UTF_8) else ""
    }
    return text
}

class PrintOrderTicketTest {
    /** Job 2: the receipt of order 5001 goes through the OS print service to the CUPS receipt queue. */
    @Test
    fun `the receipt holds the branch, customer and order details`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val prefs = AppPreferences
        prefs.usbPrintername = ""
        // The baseParams object plus order_id is written out as text and parsed back as the Gson
        // JsonObject that callPrinterResponse takes.
        val body = JsonParser.parseString(baseParams(prefs).put("order_id", "5001").toString()) as JsonObject
        // An old job file is deleted first so a leftover from an earlier run cannot satisfy the
        // wait.
        val file = File(cupsPosDir, "receipt.prn").apply { delete() }
        val snackMsg = mutableStateOf("")
        val showPrinterErrorDialog = mutableStateOf(false)
        runBlocking {
            printOrderTicket(callPrinterResponse(RetrofitClient.apiService, body), showPrinterErrorDialog, snackMsg, mutableStateOf(false))
        }
        // An empty snack means printOrderTicket reported no error.
        assertEquals("", snackMsg.value)

        // The wait ends once the host line appears, and the other lines are checked in that text.
        val receipt = printedText(file, "Host: Priya Sharma")
        for (line in listOf("Trattoria Verde\nAndheri West", "GSTIN 27AABCT1234F1Z5", "Customer: Kavya Iyer",
            "Phone: +91 9822233344", "Order #5001  Delivery", "2 x Margherita Pizza (Medium)", "+ Cheese Burst",
            "Total INR", "1433.35", "Thank you for dining with us!")) {
            assertTrue(line in receipt, "receipt lacks '$line':\n$receipt")
        }
        assertTrue(receipt.startsWith("\u001B@"), "the receipt starts with ESC @")
    }

    /** A receipt that can't be printed (no order details) shows printAll's failure instead of passing silently. */
    @Test
    fun `a print failure shows in the snackbar`() {
        val snackMsg = mutableStateOf("")
        val snackIsError = mutableStateOf(false)
        // Only the order id and a closing message are given; the order details that printing needs
        // are missing.
        val response = OrderHistoryPrintResponse(code = 200, data = Data(orderId = "9", dataStr = DataStr(restaurantMsgAndHostStr = "Thanks")))
        runBlocking { printOrderTicket(response, mutableStateOf(false), snackMsg, snackIsError) }
        // Both a non-empty message and the error flag are required, so a silent failure fails the
        // test.
        assertTrue(snackMsg.value.isNotEmpty() && snackIsError.value, "snack: '${snackMsg.value}'")
    }
}
