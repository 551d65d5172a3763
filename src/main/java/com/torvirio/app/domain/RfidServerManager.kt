/*
 * Runs one TCP listener on port 1234 on the IO dispatcher and publishes card UIDs read from
 * clients through lastUid. startRfidServer launches a loop that accepts one client at a time,
 * reads one chunk, extracts a UID and closes the client. stopRfidServer clears isRunning, closes
 * the socket to unblock accept and cancels the job. Both methods lock this object. The loop ends
 * when isRunning is false or AppPreferences.isRFID is not "Y", checked between clients.
 */
package com.torvirio.app.domain

import com.torvirio.app.data.preferences.AppPreferences
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object RfidServerManager {
    /**
     * Empty means no UID is pending; StateFlow ignores equal values, so clearing lets the same
     * card be reported again.
     */
    private val _lastUid = MutableStateFlow("")
    val lastUid: StateFlow<String> = _lastUid

    fun clearLastUid() {
        _lastUid.value = ""
    }

    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning

    private var serverSocket: ServerSocket? = null
    private var serverJob: Job? = null

    // Scope owned by this object for the server coroutine
    private val scope = CoroutineScope(Dispatchers.IO)

    @Synchronized
    fun startRfidServer() {
        // The job check covers the gap before the coroutine sets isRunning, so a second call
        // cannot start a second listener.
        if (_isRunning.value || serverJob?.isActive == true) return

        serverJob = scope.launch {
            try {
                // 1. Close existing socket if open
                serverSocket?.let { if (!it.isClosed) it.close() }

                // 2. Open socket with address reuse enabled
                serverSocket = ServerSocket().apply {
                    reuseAddress = true
                    bind(InetSocketAddress(1234))
                }

                _isRunning.value = true

                while (_isRunning.value && AppPreferences.isRFID == "Y") {
                    // Blocks until a client connects
                    val client = try {
                        serverSocket!!.accept()
                    } catch (e: SocketException) {
                        // stopRfidServer closes the socket, which makes a blocked accept throw
                        // here.
                        break // Socket closed manually
                    }

                    try {
                        // Read data
                        val buffer = ByteArray(1024)
                        // Only this one read is used, so at most the first 1024 bytes of a
                        // connection are examined.
                        val len = client.getInputStream().read(buffer)

                        if (len > 0) {
                            val uid = extractCardUid(buffer, len)
                            if (uid != null) {
                                // Double check preference before emitting
                                if (AppPreferences.isRFID == "Y") {
                                    _lastUid.value = uid
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Ignore read errors and keep accepting clients
                    } finally {
                        client.close()
                    }
                }
            } catch (e: Exception) {
                // Server could not be started or failed; it is stopped below
            } finally {
                synchronized(this@RfidServerManager) {
                    // Stop only if this coroutine is still the current job, so a server started
                    // after a stop is not torn down by an old one.
                    if (serverJob === coroutineContext[Job]) stopRfidServer()
                }
            }
        }
    }

    @Synchronized
    fun stopRfidServer() {
        _isRunning.value = false
        try {
            serverSocket?.let { if (!it.isClosed) it.close() }
        } catch (_: Exception) {}
        serverJob?.cancel()
        serverJob = null
    }

    private fun extractCardUid(buffer: ByteArray, len: Int): String? {
        val rawData = StringBuilder()
        for (i in 0 until len) {
            // Each byte becomes two uppercase hex characters, so characters 18 to 26 are bytes 9
            // to 12. A 13-byte packet gives 26 characters, the minimum.
            rawData.append(String.format("%02X", buffer[i]))
        }
        val packetHex = rawData.toString()

        // The card UID is taken from hex characters 18 until 26 of the packet
        if (packetHex.length >= 26) {
            return packetHex.substring(18, 26)
        }
        return null
    }
}
