/*
 * Calls loginApi directly after TestServer.start and stores the token. It then pages through
 * fetchNotifications: pages 1 to 4 answer 200, page 5 answers 201 to end the paging, and an
 * unknown token gets code 999.
 */
package com.torvirio.app.ui.screens.notification

import com.google.gson.JsonObject
import com.torvirio.app.TestServer
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NotificationScreenTest {
    private fun page(no: Int, token: String?) = fetchNotifications(JsonObject().apply {
        addProperty("access_token", token); addProperty("page_no", no); addProperty("user_type", "pos")
    })

    /** Job 5: pages of 10 until a 201 ends them; the right-hand text shows the order and the day. */
    @Test
    fun notificationsPageUntilTheEnd() {
        TestServer.start()
        val login = JsonObject().apply { addProperty("email_id", "cashier@trattoriaverde.in"); addProperty("password", "cashier123") }
        val token = runBlocking { RetrofitClient.apiService.loginApi(login) }!!.data?.token
        AppPreferences.token = token

        val pages = (1..5).map { page(it, token) }
        assertEquals(listOf(200, 200, 200, 200, 201), pages.map { it?.code })
        // The pages hold 10 + 10 + 10 + 2 = 32 notifications; the data of the 201 page is not
        // checked.
        assertEquals(listOf(10, 10, 10, 2), pages.take(4).map { it?.data?.size })
        val first = pages[0]!!.data!!.first()
        assertEquals("Online order #5032 placed by Anita Rao for pickup", first.message)
        // formatDateToDDMMYYYY turns the notification date into day-month-year joined by dashes.
        assertEquals("16-12-2026", formatDateToDDMMYYYY(first.notificationDate!!))
        assertEquals(999, page(1, "no-such-token")?.code)
    }
}
