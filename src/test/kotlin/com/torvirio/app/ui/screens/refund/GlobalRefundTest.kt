/*
 * Tests paying back a customer's used credit: a card read by RfidServerManager is looked up with
 * lookUpCard, then paid against with payCredit. The lookup fills the customer, the credit limit,
 * the remaining credit and the dialog state, which payCredit then reads and changes, so a lookup
 * must come first. Each helper runs inside runBlocking with coroutineScope, which waits for every
 * coroutine the call launches before the assertions run.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.domain.RfidServerManager
import com.torvirio.app.ui.screens.sidenav.callPosSettingApi
import com.torvirio.app.viewmodels.MenuViewModel
import com.torvirio.app.viewmodels.waitFor
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import stubs.sendCard

class GlobalRefundTest {
    private val api get() = RetrofitClient.apiService
    private val customer = mutableStateOf<DataItem?>(null)
    private val creditLimit = mutableStateOf("0")
    private val remaining = mutableStateOf("0")
    private val amount = mutableStateOf("")
    private val paymentType = mutableStateOf<CustomPaymentList?>(null)
    private val snack = mutableStateOf("")
    private val isError = mutableStateOf(false)
    private val isLoading = mutableStateOf(false)
    private val cardDialog = mutableStateOf(true)

    private fun lookUp(card: String) = runBlocking {
        coroutineScope {
            lookUpCard(this, card, api, isLoading, cardDialog, 0f, customer, creditLimit, remaining, amount, paymentType, snack, isError)
        }
    }

    private fun pay(value: String) = runBlocking {
        amount.value = value
        coroutineScope {
            payCredit(this, api, MenuViewModel(), isLoading, snack, isError, remaining, amount, paymentType, customer, creditLimit,
                mutableStateOf(""), mutableStateOf(""))
        }
    }

    @Test
    fun `a card from the RFID reader finds its customer, and a payment raises the remaining credit up to the limit`() {
        managerSession()
        // callPosSettingApi runs inside runBlocking so it completes before the reader's state is
        // checked.
        runBlocking { callPosSettingApi(AppPreferences, this) } // the branch's settings start the reader's listener
        try {
            assertTrue(waitFor { RfidServerManager.isRunning.value })
            sendCard("C0FFEE04")
            assertTrue(waitFor { RfidServerManager.lastUid.value == "C0FFEE04" })
        } finally {
            // Stopping the server and setting isRFID to N in finally turns the listener off even
            // when an assertion fails.
            RfidServerManager.stopRfidServer()
            AppPreferences.isRFID = "N"
        }
        lookUp("FFFFFFFF")
        assertEquals("Card FFFFFFFF not found" to true, snack.value to isError.value)
        // The dialog stays open after an unknown card, so another card can be tried.
        assertTrue(cardDialog.value)
        // Looks up the UID the reader received.
        lookUp(RfidServerManager.lastUid.value)
        assertEquals(listOf("Farah Khan", "3000", "1000"), listOf(customer.value?.fullname, creditLimit.value, remaining.value))
        assertEquals(false, cardDialog.value)

        paymentType.value = CustomPaymentList(1, "Cash", "cash", "Y")
        pay("2500")
        // The limit is 3000 and 1000 remains, so 2000 is used. A payment of 2500 exceeds that and
        // is refused.
        assertEquals("Amount exceeds the credit used (2000.00)" to true, snack.value to isError.value)
        pay("500")
        // Paying 500 raises the remaining credit from 1000 to 1500 and clears the customer, ending
        // the lookup.
        assertEquals("1500.00" to false, remaining.value to isError.value)
        assertNull(customer.value)
    }
}
