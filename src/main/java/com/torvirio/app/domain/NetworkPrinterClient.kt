/*
 * Sends kitchen receipts to a network thermal printer. printKitchenReceipt runs on the IO
 * dispatcher, works out the host and port, opens one TCP socket and calls sendReceiptSection once
 * per order group. Any exception becomes a PrintResult.Failure instead of being thrown. Each
 * section writes center alignment, then header text, item lines, a divider and footer details as
 * UTF-8, followed by feed lines and the cut command, so every group comes out as its own cut slip.
 */
package com.torvirio.app.domain

import com.torvirio.app.data.model.printapiresponse.OrderDetailsStrItemItem
import com.torvirio.app.data.model.printapiresponse.PrintApiResponse
import com.torvirio.app.data.preferences.AppPreferences
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends ESC/POS print jobs to a network thermal printer over a raw TCP socket.
 */
object NetworkPrinterClient {

    private const val DEFAULT_PRINTER_PORT = 9100
    private const val CONNECT_TIMEOUT_MS = 5_000

    /**
     * Callers get this result instead of an exception; Failure carries a message suitable for
     * display.
     */
    sealed class PrintResult {
        object Success : PrintResult()
        data class Failure(val reason: String) : PrintResult()
    }

    /**
     * Sends one receipt section per order group in
     * [PrintApiResponse.data]->dataStr.orderDetailsStr over a single
     * socket connection.
     *
     * The printer's IP comes from [overrideIp] when non-blank, else
     * `response.data.ipAddress`, else the kitchen-printer preference, else the
     * receipt-printer preference - the first non-blank value wins; a missing IP
     * returns [PrintResult.Failure] instead of throwing.
     * [overridePort] / `response.data.port` / [DEFAULT_PRINTER_PORT] is the
     * port fallback chain.
     */
    suspend fun printKitchenReceipt(
        response: PrintApiResponse,
        overrideIp: String? = null,
        overridePort: Int? = null,
    ): PrintResult = withContext(Dispatchers.IO) {
        try {
            // Returning from withContext inside the try hands back a Failure before any socket is
            // opened.
            val dataStr = response.data?.dataStr ?: return@withContext PrintResult.Failure("No print data in response")

            val ip = overrideIp?.takeIf { it.isNotBlank() }
                ?: response.data?.ipAddress?.takeIf { it.isNotBlank() }
                ?: AppPreferences.kitchenPrinterIPAddress?.takeIf { it.isNotBlank() }
                ?: AppPreferences.receiptPrinterIPAddress?.takeIf { it.isNotBlank() }
                ?: return@withContext PrintResult.Failure("No printer IP configured. Please set it from Settings.")
            // An override port is used exactly as given, with no positive check; a response port
            // such as "abc" or "0" falls through to 9100.
            val port = overridePort
                ?: response.data?.port?.toIntOrNull()?.takeIf { it > 0 }
                ?: DEFAULT_PRINTER_PORT

            val orderGroups: List<List<OrderDetailsStrItemItem?>?> = dataStr.orderDetailsStr.orEmpty()

            // use closes the socket after the last section, and also when connect or a write
            // throws; a connect that does not finish within CONNECT_TIMEOUT_MS throws and lands in
            // the catch.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS)
                val out = socket.getOutputStream()
                // With no order groups the printer is still connected to, but nothing is written
                // and Success is returned.
                if (orderGroups.isNotEmpty()) {
                    orderGroups.forEach { group ->
                        sendReceiptSection(out, response, dataStr.globalNotes, group?.filterNotNull() ?: emptyList())
                    }
                }
            }
            PrintResult.Success
        } catch (e: Exception) {
            // Catches any Exception, including connect timeouts and write errors; an exception
            // without a message gets the generic text.
            PrintResult.Failure(e.message ?: "Network printer error")
        }
    }

    // ESC/POS commands
    private val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val CUT_COMMAND = byteArrayOf(0x1D, 0x56, 0x41, 0x10)
    private val FEED = "\n\n\n".toByteArray(Charsets.UTF_8)

    private fun sendReceiptSection(
        out: OutputStream,
        response: PrintApiResponse,
        globalNotesFromDataStr: String?,
        items: List<OrderDetailsStrItemItem>,
    ) {
        out.write(ALIGN_CENTER)

        // Header text is read from the response itself rather than from the dataStr the caller
        // used, and is appended without separators, so any line breaks must already be in those
        // strings.
        val textData = StringBuilder()
        textData.append(response.data?.dataStr?.branchDetailsStr ?: "")
        textData.append(response.data?.dataStr?.orderDetStr ?: "")

        items.forEach { item ->
            textData.append( "${item.quantity} ${item.menuName}")
            textData.append( item.sizeName ?: "").append('\n')

            // Modifiers
            if (item.extratopping.isNullOrEmpty().not()) {
                item.extratopping?.forEach { modifier ->
                    val modifireName = "${modifier?.name} ${modifier?.quantity} ${modifier?.side}"

                    textData.append( "  $modifireName").append('\n')
                }
            }

            //Instructions
            val extraInstruction = item.extra_instruction?.takeIf { it.isNotBlank() }?.let {
                // For example, a 24-character instruction splits into parts of 15 and 9
                // characters; the first line gets the 11-character label, and the second gets an
                // 11-space indent so its text lines up under the first.
                val maxCharsPerLine = 15

                val label = " Options : "
                val indent = " ".repeat(label.length)

                val formattedInstruction = it.chunked(maxCharsPerLine).mapIndexed { index, part ->

                    if (index == 0) {
                        label + part
                    } else {
                        indent + part
                    }
                }.joinToString("\n")

                formattedInstruction

            }

            extraInstruction?.let { textData.append(it).append('\n') }
            if (item.globalNotes.isNullOrBlank().not()) {
                textData.append( "   ${item.globalNotes}")
            }
            if (item.itemNote.isNullOrBlank().not()) {
                textData.append( "\n**Note:** ${item.itemNote}\n")
            }
        }

        // This note is written once per section, so with several groups it appears on every slip.
        if (globalNotesFromDataStr.isNullOrEmpty().not()) {
            textData.append("**Global Note:** $globalNotesFromDataStr\n")
        }

        textData.append("--------------------------------").append('\n')
        response.data?.dataStr?.customerDetailsStr?.takeIf { it.isNotBlank() }?.let { textData.append(it) }
        response.data?.dataStr?.serviceDetailsStr?.takeIf { it.isNotBlank() }?.let { textData.append(it) }
        textData.append("posvendor.example\n\n").append('\n')

        out.write(textData.toString().toByteArray(Charsets.UTF_8))

        // The text is flushed before the feed and cut so it reaches the printer first; the second
        // flush sends this section's cut before the next group starts.
        out.flush()

        out.write(FEED)

        out.write(CUT_COMMAND)
        out.flush()
    }
}
