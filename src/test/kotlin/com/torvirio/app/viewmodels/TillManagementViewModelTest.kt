/*
 * Covers TillManagementViewModel's till life cycle. This includes opening a till, the open-till
 * check, hold and activate, pay-in, pay-out and cash drop, the till report and its details,
 * closing with a count, and closing the day. The shown helper runs a call that takes a callback
 * and returns whichever message the view model then holds. openTill logs in, opens a named till
 * and finds its id in the reloaded till list. One test also reads the server's stored till rows
 * and builds the printed receipt bytes to check what a close records.
 */
package com.torvirio.app.viewmodels

import com.galvivan.kds.utils.EscPosPrinter
import com.torvirio.app.TestServer
import com.torvirio.app.repositories.ApiResult
import java.util.concurrent.CountDownLatch
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test

class TillManagementViewModelTest {
    /** Runs [call] and waits for its onSuccess or an error; returns the message the view model shows. */
    private fun TillManagementViewModel.shown(call: TillManagementViewModel.(() -> Unit) -> Unit): String {
        // Messages are cleared first so that a message left by an earlier call is not returned as
        // this call's result.
        clearMessages()
        val done = CountDownLatch(1)
        call { done.countDown() }
        // The wait ends on either the success callback or an error, since a refused call may never
        // call onSuccess. When both are present, the error is the one returned.
        assertTrue(waitFor { done.count == 0L || errorMessage.value.isNotEmpty() })
        return errorMessage.value.ifEmpty { successMessage.value }
    }

    /** Logs in as [email] and opens a till named [name]; returns the view model and the till's id. */
    private fun openTill(name: String, balance: String, email: String = "manager@trattoriaverde.in"): Pair<TillManagementViewModel, String> {
        // The password is built from the address's local part with a fixed suffix, so each seeded
        // user logs in through the same helper.
        emailLogin(email, email.substringBefore('@') + "123")
        val vm = TillManagementViewModel()
        assertEquals("$name opened with $balance", vm.shown { addTillData(balance, name, it) })
        vm.loadTillUsers()
        assertTrue(waitFor { vm.tillUsers.value?.data.orEmpty().any { it.tillName == name } })
        // The id is looked up by till name, so each test uses a name no other till has.
        return vm to vm.tillUsers.value!!.data.first { it.tillName == name }.tillId
    }

    @Test
    fun `the tills are listed with their users`() {
        val (vm, id) = openTill("Terrace", "300.00")
        val till = vm.tillUsers.value!!.data.first { it.tillId == id }
        assertEquals(listOf("Priya Sharma"), till.users)
        assertEquals("active" to "300.00", till.status to till.tillBalance)
    }

    @Test
    fun `a till opens after the check, then holds and activates`() {
        emailLogin("cashier@trattoriaverde.in", "cashier123")
        // The check runs before the cashier opens a till and again afterwards, to see the answer
        // turn from allowed to refused.
        assertEquals("Rahul Verma may open a till", TillManagementViewModel().shown { checkAddTill(it) })
        val (vm, id) = openTill("Bar", "1000.00", "cashier@trattoriaverde.in")
        assertEquals("Rahul Verma already has an open till: Bar", vm.shown { checkAddTill(it) })
        assertEquals("Bar is on hold", vm.shown { holdTill(id, it) })
        assertEquals("Bar is active", vm.shown { activeTill(id, it) })
    }

    @Test
    fun `pay in, pay out and cash drop change the till's figures`() {
        val (vm, id) = openTill("Pay Desk", "1000.00")
        assertEquals("Pay-in of 500.00 recorded on Pay Desk", vm.shown { addPayIn(id, "500", "float", it) })
        assertEquals("Pay-out of 200.00 recorded on Pay Desk", vm.shown { addPayOut(id, "200", "milk", it) })
        assertEquals("Cash drop of 300.00 recorded on Pay Desk", vm.shown { cashDrop(id, "300", "safe", it) })
        vm.loadTillReport(id)
        assertTrue(waitFor { vm.tillReport.value != null })
        val f = vm.tillReport.value!!.data!!
        // The figures fit expected cash as opening balance plus pay-in minus pay-out minus cash
        // drop: 1000 + 500 − 200 − 300 = 1000.00.
        assertEquals(listOf("1000.00", "500.00", "200.00", "300.00", "1000.00"),
            listOf(f.openingBalance, f.payIn, f.payOut, f.cashDrop, f.expectedCash))
    }

    @Test
    fun `the till report details list a till's movements`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        val vm = TillManagementViewModel()
        vm.loadTillReportDetails("1")
        assertTrue(waitFor { vm.tillReportDetails.value != null })
        val m = vm.tillReportDetails.value!!.data.single()
        assertEquals(listOf("pay_in", "500.00", "Change float top-up"), listOf(m.type, m.amount, m.note))
    }

    @Test
    fun `closing the drawer sends the count and the note, and its report prints`() {
        val (vm, id) = openTill("Patio", "800.00")
        // A count of 750.00 against the 800.00 opening balance leaves the till short by 50.00,
        // which both the reply and the printed report show.
        assertEquals("Patio closed: short by 50.00", vm.shown { closeTill(id, "750.00", "coffee float", it) })
        // The stored tills rows are read from the server itself, because that is where the close
        // note can be checked.
        val till = TestServer.start().rows("tills").first { it.get("till_id").asString == id }
        assertEquals("coffee float", till.get("close_note").asString)
        // The repository is called directly with baseParams plus till_id. Its Success data is
        // turned into ESC/POS bytes and read back as text for the checks.
        val receipt = runBlocking { vm.repository.printTillReport(vm.baseParams().put("till_id", id)) }
        val text = String(EscPosPrinter.buildReceiptBytes((receipt as ApiResult.Success).data.data!!))
        assertTrue(Regex("Counted +750.00") in text && "short by 50.00" in text, text)
    }

    @Test
    fun `the day closes only once no till is open`() {
        val (vm, _) = openTill("Late Bar", "100.00")
        assertTrue(vm.shown { checkAndCloseDay(it) }.startsWith("Close these tills first:"))
        // Every till not yet closed, including any opened earlier, is closed with a zero count so
        // that the day can close.
        for (t in vm.tillUsers.value!!.data.filter { it.status != "closed" }) vm.shown { closeTill(t.tillId, "0", "", it) }
        assertEquals("Day closed for Andheri West", vm.shown { checkAndCloseDay(it) })
    }
}
