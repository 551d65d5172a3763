// Device stand-in for a network receipt/kitchen printer (not a real printer): like one on TCP 9100, it
// takes raw ESC/POS bytes, one job per connection, and prints nothing. It listens on 127.0.0.1
// (PRINTER_PORT, default 9100) and keeps each job in memory (`jobs`) and as the file job-<n>.bin in
// PRINTER_OUT (default target/printer-standin), where a run reads the ticket's text.
package stubs

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class PrinterStandIn(
    port: Int = 9100,
    private val outDir: File = File(System.getenv("PRINTER_OUT") ?: "target/printer-standin"),
) {
    private val server = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    val port: Int get() = server.localPort

    /** The bytes of each job received, in order. */
    val jobs = CopyOnWriteArrayList<ByteArray>()

    fun start(): PrinterStandIn = apply {
        outDir.mkdirs()
        thread(isDaemon = true, name = "printer-stand-in") {
            while (!server.isClosed) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                // A job ends when the program closes its connection.
                val bytes = socket.use { it.getInputStream().readAllBytes() }
                val file = File(outDir, "job-${jobs.size + 1}.bin").apply { writeBytes(bytes) }
                jobs.add(bytes)
                println("printer: ${bytes.size} bytes -> $file")
            }
        }
    }

    fun stop() = server.close()
}

/** Starts the printer stand-in on PRINTER_PORT (default 9100) and blocks. */
fun main() {
    val printer = PrinterStandIn(System.getenv("PRINTER_PORT")?.toIntOrNull() ?: 9100).start()
    println("Printer stand-in listening on 127.0.0.1:${printer.port}")
    Thread.currentThread().join()
}
