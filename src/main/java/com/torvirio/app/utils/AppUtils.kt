package com.torvirio.app.utils

import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI
import java.util.Locale

object AppUtils {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    /** The amount with two decimals behind the stored currency; text that is no number stays as it is. */
    fun formatCurrency(amount: String): String {
        val value = amount.trim().toDoubleOrNull()
        val text = if (value != null) String.format(Locale.US, "%.2f", value) else amount
        return AppPreferences.currency.orEmpty() + text
    }

    /** True when the server that [RetrofitClient] talks to accepts a connection. */
    fun isConnectedToInternet(): Boolean = try {
        val uri = URI(RetrofitClient.baseUrl)
        val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
        Socket().use { it.connect(InetSocketAddress(uri.host, port), 2000) }
        true
    } catch (e: Exception) {
        false
    }

    fun isEmailValid(email: String): Boolean = EMAIL.matches(email)
}
