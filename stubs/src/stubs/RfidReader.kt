// Stand-in for an RFID card reader, for tries and tests: like a networked reader, it connects to the program's
// RFID listener (RfidServerManager, TCP port 1234 on this machine) and sends one card packet whose bytes 9-12
// carry the card's UID. Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dmain.class=stubs.RfidReaderKt -Dexec.args=A1B2C3D4
package stubs

import java.net.InetAddress
import java.net.Socket

/** Sends the card [uid] (8 hex digits) to the listener on [port]. */
fun sendCard(uid: String, port: Int = 1234) {
    require(uid.matches(Regex("[0-9A-Fa-f]{8}"))) { "A card UID is 8 hex digits" }
    val packet = byteArrayOf(0x02, 0x00, 0x10, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00) +
        uid.chunked(2).map { it.toInt(16).toByte() } + byteArrayOf(0x00, 0x00, 0x03)
    Socket(InetAddress.getLoopbackAddress(), port).use { it.getOutputStream().write(packet) }
}

fun main(args: Array<String>) {
    val uid = args.firstOrNull() ?: "A1B2C3D4"
    sendCard(uid, args.getOrNull(1)?.toIntOrNull() ?: 1234)
    println("RFID reader stand-in: sent card $uid")
}
