package com.galvivan.kds.utils

import com.torvirio.app.data.model.misc.Data
import com.torvirio.app.data.model.misc.DataStr
import com.torvirio.app.data.preferences.AppPreferences

import java.io.FileOutputStream
import java.net.InetSocketAddress
import java.net.Socket

import javax.print.DocFlavor
import javax.print.PrintService
import javax.print.PrintServiceLookup
import javax.print.SimpleDoc
import javax.print.attribute.HashPrintRequestAttributeSet
import javax.print.attribute.standard.Copies

import kotlin.text.Regex
import kotlin.text.RegexOption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * EscPosPrinter — builds a receipt as raw ESC/POS bytes and sends it to the
 * local receipt printer.
 *
 * Printer communication:
 *
 *   PRIMARY — Windows port (\\.\USB001 / \\.\COM1 / \\.\LPT1)
 *     The port behind the resolved print service is looked up via wmic and
 *     the bytes are written to it directly.
 *
 *   FALLBACK — javax.print
 *     When no such port is found or it cannot be opened, the bytes are submitted as a byte-array
 *     job to the resolved print service.
 *
 * `printAll()` never throws the print failure; it is returned alongside the data.
 */
object EscPosPrinter {

    private const val DEFAULT_TCP_PORT = 9100
    private const val SOCKET_TIMEOUT_MS = 5_000

    // Substring keywords used to auto-detect a thermal printer from Java's
    // print service list. Matched case-insensitively against the service name.
    private val THERMAL_KEYWORDS = listOf(
        "epson", "tm-t", "tm-u", "tm-m", "tm-", "tmt",
        "star", "citizen", "bixolon", "sewoo", "rongta",
        "xprinter", "receipt", "pos", "thermal"
    )

    /**
     * Builds and prints the receipt on Dispatchers.IO. Returns the data
     * together with the failure, or null when printing succeeded.
     */
    suspend fun printAll(printerDataList: Data): Pair<Data, Throwable?> = withContext(Dispatchers.IO) {
        // Any exception from building, resolving or writing is captured here, so callers must
        // check the second element to learn whether the receipt printed.
        val cause = runCatching {
            dispatchPrint(printerDataList)
            Unit
        }.exceptionOrNull()
        printerDataList to cause
    }

    // ── dispatch ─────────────────────────────────────────────────────
    private fun dispatchPrint(pd: Data) {
        // The bytes are built before a printer is resolved, so a receipt with missing order or
        // message text fails without touching the printer.
        val bytes = buildReceiptBytes(pd)
        // The receipt printer chosen in Settings, by its OS print-service name.
        val service = resolveReceiptPrintService(AppPreferences.usbPrintername)
        // Log the resolved service and the chosen mode so failures can be debugged from the terminal
        println("EscPosPrinter | orderId=${pd.orderId} | resolved service='${service?.name}'")
        // Prefer writing straight to the printer's Windows port; javax.print only if no port is found.
        val portName = service?.let { wmicPortForName(it.name) }
        // A port can only be found when a service was resolved, so the null-service error below is
        // reachable only on this branch.
        if (portName != null) {
            println("EscPosPrinter | orderId=${pd.orderId} | Mode=WindowsPort | port=$portName")
            try {
                writeToPort(portName, bytes)
            } catch (e: java.io.FileNotFoundException) {
                println("EscPosPrinter | orderId=${pd.orderId} | port open failed, Mode=JavaxPrint | service='${service?.name}'")
                sendViaJavaxPrint(service!!, bytes)
            }
        } else {
            println("EscPosPrinter | orderId=${pd.orderId} | Mode=JavaxPrint | service='${service?.name}'")
            when {
                service == null -> throw IllegalStateException(
                    "No receipt printer found. Install the Epson printer and choose it " +
                    "as the receipt printer in Settings."
                )
                else -> sendViaJavaxPrint(service, bytes)
            }
        }
    }

    // ── TCP transport ────────────────────────────────────────────────
    private fun sendViaTcp(ip: String, port: Int, bytes: ByteArray) {
        Socket().use { socket ->
            socket.connect(InetSocketAddress(ip, port), SOCKET_TIMEOUT_MS)
            socket.soTimeout = SOCKET_TIMEOUT_MS
            socket.getOutputStream().use { out ->
                out.write(bytes)
                out.flush()
            }
        }
    }

    // ── Windows port — bypasses the spooler ──────────────────────────
    // Writes directly to \\.\<port>, e.g. \\.\USB001.
    private fun writeToPort(portName: String, bytes: ByteArray) {
        // The raw string keeps the backslashes literal: "USB001" becomes \\.\USB001.
        val path = """\\.\$portName"""
        println("EscPosPrinter | writing ${bytes.size} bytes → $path")
        FileOutputStream(path).use { fos ->
            fos.write(bytes)
            fos.flush()
        }
        println("EscPosPrinter | write complete")
    }

    private fun sendViaJavaxPrint(service: PrintService, bytes: ByteArray) {
        val flavor: DocFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE
        val job = service.createPrintJob()
        val doc = SimpleDoc(bytes, flavor, null)
        val attrs = HashPrintRequestAttributeSet().apply {
            add(Copies(1))
        }
        job.print(doc, attrs)
    }

    // ── helpers ──────────────────────────────────────────────────────
    /**
     * Resolve the receipt printer, in priority order:
     *   1. [usbPrinterName] when given — exact match first, then contains-match.
     *   2. First installed service whose name contains a thermal-printer keyword.
     *   3. Java's system default.
     */
    private fun resolveReceiptPrintService(usbPrinterName: String? = ""): PrintService? {
        val flavor: DocFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE
        // A null lookup result is treated as no installed services, so the scan falls through to
        // the system default.
        val services = PrintServiceLookup.lookupPrintServices(flavor, null) ?: emptyArray()
        println("EscPosPrinter | installed print services: ${services.map { it.name }}")

        // 1. Explicit printer name. Exact match first, then contains-match for driver name variations.
        if (!usbPrinterName.isNullOrBlank()) {
            // The exact match runs first so that a longer service name merely containing the
            // requested name cannot win over an exact one.
            services.firstOrNull { it.name.equals(usbPrinterName, ignoreCase = true) }?.let { return it }
            services.firstOrNull { it.name.contains(usbPrinterName, ignoreCase = true) }?.let { return it }
            println("EscPosPrinter | WARNING: no service found for name='$usbPrinterName', falling back to keyword scan")
        }

        // 2. Keyword scan — first thermal printer found.
        services.firstOrNull { svc ->
            val lower = svc.name.lowercase()
            // The first service in lookup order that contains any keyword wins, not the service
            // matching the most specific keyword.
            THERMAL_KEYWORDS.any { lower.contains(it) }
        }?.let {
            println("EscPosPrinter | auto-detected thermal printer: '${it.name}'")
            return it
        }

        // 3. System default (logs a warning)
        val default = PrintServiceLookup.lookupDefaultPrintService()
        println("EscPosPrinter | WARNING: no thermal printer detected. Using system default '${default?.name}'. " +
                "Choose the Epson printer as the receipt printer in Settings.")
        return default
    }

    /**
     * Maps a printer name → its Windows port via wmic.
     * Returns a port string like "USB001", "COM1" or "LPT1", or null if not found.
     */
    private fun wmicPortForName(name: String): String? {
        // Single quotes are backslash-escaped so a quote in the printer name does not end the
        // quoted name in the where clause.
        val safe = name.replace("'", "\\'")
        val port = wmicRun(arrayOf("wmic", "printer", "where", "name='$safe'", "get", "PortName", "/value"))
            ?.lines()?.firstOrNull { it.startsWith("PortName=", ignoreCase = true) }
            ?.substringAfter("=")?.trim()?.takeIf { it.isNotBlank() }
        // The whole value must match, e.g. "USB001" or "com3". Any other port name yields null,
        // and the job goes through javax.print instead.
        if (port != null && Regex("USB\\d+|COM\\d+|LPT\\d+", RegexOption.IGNORE_CASE).matches(port)) {
            return port
        }
        return null
    }

    private fun wmicRun(cmd: Array<String>): String? = try {
        val proc = Runtime.getRuntime().exec(cmd)
        proc.outputStream.close()
        // Output is read before waiting on the process. A non-zero exit, blank output or any
        // exception gives null.
        val output = proc.inputStream.bufferedReader().readText()
        if (proc.waitFor() == 0 && output.isNotBlank()) output else null
    } catch (_: Exception) { null }

    /** Returns all installed print-service names. */
    fun listSystemPrinters(): List<String> =
        PrintServiceLookup.lookupPrintServices(DocFlavor.BYTE_ARRAY.AUTOSENSE, null)
            ?.map { it.name }
            ?: emptyList()

    // ── receipt builder ──────────────────────────────────────────────
    // Layout:
    //   1. Branch details (centered, bold), if present.
    //   2. Customer details, if present.
    //   3. Order details.
    //   4. Restaurant message and host.
    //   5. Feed 3 lines + cut.
    fun buildReceiptBytes(pd: Data): ByteArray {
        val chunks = mutableListOf<ByteArray>()
        val ds = pd.dataStr

        emit(chunks, Esc.INIT)

        run {
            // Bold is switched off even when the branch block is skipped, so later sections are
            // never bold. Centering is left on for the rest of the receipt.
            emit(chunks, Esc.ALIGN_CENTER, Esc.BOLD_ON)
            if (!ds?.branchDetailsStr.isNullOrBlank()) {
                emit(chunks, Esc.text(ds!!.branchDetailsStr!!.trimEnd()))
                emit(chunks, Esc.FEED_LINE)
            }
            emit(chunks, Esc.BOLD_OFF)
        }
        run {
            if (!ds?.customerDetails.isNullOrBlank()) {
                emit(chunks, Esc.text(ds!!.customerDetails!!.trimEnd()))
                emit(chunks, Esc.FEED_LINE)
            }
        }
        // The order details and the restaurant message are required. A null dataStr or a null one
        // of these throws, and printAll reports it as the failure.
        emit(chunks, Esc.text(ds!!.orderDetailsStr!!.trimEnd()))
        emit(chunks, Esc.FEED_LINE)
        emit(chunks, Esc.text(ds.restaurantMsgAndHostStr!!.trimEnd()))
        emit(chunks, Esc.FEED_LINE)
        emit(chunks, Esc.FEED_3, Esc.CUT)

        // The chunks are joined in order. Sizes 2, 3 and 5 give a 10-byte array, with copies at
        // offsets 0, 2 and 5.
        val out = ByteArray(chunks.sumOf { it.size })
        var pos = 0
        for (c in chunks) { c.copyInto(out, pos); pos += c.size }
        return out
    }

    private fun emit(chunks: MutableList<ByteArray>, vararg b: ByteArray) {
        for (x in b) chunks.add(x)
    }

    private fun line(chunks: MutableList<ByteArray>, s: String) = emit(chunks, Esc.line(s))
    private fun dash(chunks: MutableList<ByteArray>, ds: DataStr?) {
        // When no dash string is set, 32 dashes are used.
        val s = ds?.dashString?.trim() ?: "--------------------------------"
        line(chunks, s)
    }
}
