/*
 * Pays for orders through PaymentViewModel and the payment screen's handlers against TestServer.
 * checkedOut writes a cart straight into TestServer's db under a given order number, stores that
 * number in AppPreferences and waits until the cart's unpaid amount is loaded. Each test then
 * pays, discounts, tips or checks credit, and reads the outcome from the view model or from the
 * db's orders array. Every test uses its own order number, so carts and orders in the shared db do
 * not collide.
 */
package com.torvirio.app.viewmodels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.TestServer
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.ui.screens.payment.CartLoadedHandler
import com.torvirio.app.ui.screens.payment.CashCheckout
import com.torvirio.app.ui.screens.payment.SplitPaymentRowAmountHandler
import com.torvirio.app.ui.screens.payment.SplitPaymentRowTypeHandler
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** Paying for an order (the Payment screen's view model and pieces) against the stand-in. */
class PaymentViewModelTest {
    private val stub get() = TestServer.start()

    /** A cart of one Medium Margherita (399 + 5% tax = 418.95) for Arjun Mehta, as checkout leaves it. */
    private fun checkedOut(number: String): PaymentViewModel {
        managerSession()
        // The single line has a unit price of 399 and a tax rate of "5", so 399 + 19.95 = 418.95
        // is due.
        stub.db.getAsJsonArray("carts").add(JsonParser.parseString("""{"temp_order_id":"$number","branch_id":"201","status":"open",
            "next_line":2,"order_type":"Takeout","customer_id":"3001","items":[{"cart_id":1,"menu_id":"501","name":"Margherita Pizza",
            "serving_size_id":"2","serving_name":"Medium","quantity":"1","unit":399.0,"tax_pr":"5","item_notes":"","is_ordered_item":"N",
            "modifier":[],"extra_options":[]}]}"""))
        AppPreferences.tempOrderNumber = number
        return PaymentViewModel().apply {
            setCustomer("3001", "Arjun Mehta", "9811122233", "")
            loadCartDetails("3001")
            // loadCartDetails is asynchronous; the wait ensures the full amount is loaded before
            // any payment is tried.
            assertTrue(waitFor { cartDetails.value?.unpaidAmount == "418.95" })
        }
    }

    /**
     * Exposes cartDetails as a read-only State that reads the live value at each access, so
     * handlers see the cart as it changes.
     */
    private fun PaymentViewModel.cart(): State<ViewCartItemResponse?> = object : State<ViewCartItemResponse?> {
        override val value get() = cartDetails.value
    }

    /** Pays with these entries as the screen does; the order is placed once nothing is unpaid. */
    private fun PaymentViewModel.pay(entries: List<PaymentMethodEntry>) {
        val selected = mutableStateOf(entries)
        // Reloading the cart with the entries lets CartLoadedHandler place the order once they
        // cover the amount. The tests pass an empty list to cancel all payments.
        loadCartDetails(customerId, promoCode, discountAmount, "", entries,
            CartLoadedHandler(this, "Takeout", customerId, customerName, customerPhone, "", "", "", "", selected, cart()) {})
    }

    private fun order(number: String): JsonObject? =
        stub.db.getAsJsonArray("orders").map { it.asJsonObject }.firstOrNull { it.get("order_id").asString == number }

    @Test
    fun `the payment screen opens with the cart's totals and the branch's methods`() {
        val vm = checkedOut("7001")
        vm.loadCustomPaymentList {}
        assertTrue(waitFor { vm.availablePaymentMethods.value != null })
        assertEquals(listOf("Cash", "Card", "UPI"), vm.availablePaymentMethods.value!!.map { it.paymentName })
        assertEquals(listOf("Margherita Pizza"), vm.cartDetails.value!!.data!!.map { it.name })
    }

    @Test
    fun `cash with change places the order, which shows in the order history as paid`() {
        val vm = checkedOut("7002")
        val snack = mutableStateOf("")
        val payments = mutableStateOf<List<PaymentMethodEntry>>(emptyList())
        val checkout = { cash: String ->
            CashCheckout(418.95f, vm, "3001", "", mutableStateOf(cash), snack, mutableStateOf(false), payments, mutableStateOf(true),
                "Takeout", "Arjun Mehta", "9811122233", "", "", "", vm.cart()) {}()
        }
        checkout("400")
        // 400 is below the 418.95 due, so the checkout is refused at once.
        assertEquals("Cash received cannot be less than total", snack.value)
        checkout("500")
        assertTrue(waitFor { vm.orderComplete.value })
        // The change is 500 - 418.95 = 81.05.
        assertEquals(81.05f, vm.changeAmount, 0.001f)
        // Placing the order clears the stored order number.
        assertEquals("", AppPreferences.tempOrderNumber)
        val order = order("7002")!!
        assertEquals(listOf("Cash", "success", "418.95", "Arjun Mehta"), listOf("payment_method", "payment_status", "final_amount", "username").map { order.get(it).asString })
    }

    @Test
    fun `promo code, discount and tip change the total and come off again`() {
        // Before the cart has loaded there is no amount to take a discount from.
        val unloaded = PaymentViewModel()
        unloaded.applyDiscount("20", "3001", "") {}
        // Before a cart is loaded, any discount counts as larger than the cart value.
        assertEquals("Discount amount cannot be greater than the cart value", unloaded.errorMessage.value)
        val vm = checkedOut("7003")
        vm.applyPromoCode("NOPE", "Takeout") {}
        assertTrue(waitFor { vm.errorMessage.value == "Promo code NOPE is not valid" })
        vm.applyPromoCode("WELCOME10", "Takeout") {}
        // The new total is the 418.95 due less the 39.90 promo amount, which gives 379.05.
        assertTrue(waitFor { vm.cartDetails.value?.promoAmount == "39.90" && vm.cartDetails.value?.cartTotal == "379.05" })
        vm.applyDiscount("20", "3001", "") {}
        // A discount is refused while a promo code is applied; removing the promo below lets it
        // through.
        assertEquals("Coupon code already applied.", vm.errorMessage.value)
        vm.removeDiscount("3001", "", "Promo Code")
        assertTrue(waitFor { vm.cartDetails.value?.promoAmount == "0.00" })
        vm.applyDiscount("20", "3001", "") {}
        assertTrue(waitFor { vm.cartDetails.value?.discountAmount == "20.00" })
        // A tip keeps the discount.
        vm.addTip("", 30f)
        // The total is 418.95 - 20.00 + 30.00 = 428.95, showing that the discount stays when a tip
        // is added.
        assertTrue(waitFor { vm.cartDetails.value?.tipAmount == "30.00" && vm.cartDetails.value?.cartTotal == "428.95" })
        vm.removeDiscount("3001", "", "Tip")
        vm.removeDiscount("3001", "", "Discount")
        // Removing both the tip and the discount restores the original 418.95.
        assertTrue(waitFor { vm.cartDetails.value?.cartTotal == "418.95" })
    }

    @Test
    fun `card pays the amount due and places the order`() {
        val vm = checkedOut("7004")
        vm.pay(listOf(PaymentMethodEntry("Card", "card", 418.95f)))
        assertTrue(waitFor { vm.orderComplete.value })
        assertEquals("Card", order("7004")!!.get("payment_method").asString)
    }

    @Test
    fun `split rows paid by two methods place the order once nothing is unpaid, cancelling takes them off`() {
        val vm = checkedOut("7005")
        val rows = mutableStateListOf(PaymentMethodEntry(), PaymentMethodEntry())
        // Each row first takes its amount, then its payment type. Setting the type runs the
        // callback, which pays with the rows marked paid.
        val payRow = { i: Int, amount: Float, type: String ->
            SplitPaymentRowAmountHandler(rows[i])(rows[i].copy(amount = amount))
            SplitPaymentRowTypeHandler(rows, i, rows[i]) { vm.pay(rows.filter { it.paid }) }(type)
        }
        payRow(0, 200f, "Cash")
        // After the first row, 418.95 - 200 = 218.95 is still unpaid.
        assertTrue(waitFor { vm.cartDetails.value?.unpaidAmount == "218.95" })
        vm.pay(emptyList()) // cancel all payments
        assertTrue(waitFor { vm.cartDetails.value?.unpaidAmount == "418.95" })
        payRow(1, 218.95f, "UPI")
        assertTrue(waitFor { vm.orderComplete.value })
        // An order paid by two methods is recorded with the method Split.
        assertEquals("Split", order("7005")!!.get("payment_method").asString)
    }

    @Test
    fun `credit pays up to the customer's available credit`() {
        val vm = checkedOut("7006")
        var available = ""
        vm.loadCredit { available = it.customer_available_credit!! }
        assertTrue(waitFor { available == "3200" })
        vm.storeCreditAmount(5000f) {}
        // The requested 5000 is more than the 3200 available, so the request is refused.
        assertTrue(waitFor { vm.errorMessage.value == "Arjun Mehta has only 3200.00 credit left" })
        var stored = false
        vm.storeCreditAmount(418.95f) { stored = true }
        assertTrue(waitFor { stored })
        vm.pay(listOf(PaymentMethodEntry("Credit", "Credit", 418.95f, true, "3001", "Arjun Mehta")))
        assertTrue(waitFor { vm.orderComplete.value })
        vm.loadCredit { available = it.customer_available_credit!! }
        // The available credit drops to 3200 - 418.95 = 2781.05.
        assertTrue(waitFor { available == "2781.05" })
    }

    @Test
    fun `customers are found on the server and a new one is registered`() {
        val vm = checkedOut("7007")
        // The test sets "Y" for the server-side customer search and sets it back to "N" at the end
        // for the other tests.
        AppPreferences.cloudMenu = "Y"
        vm.loadCustomers("Kavya")
        assertTrue(waitFor { vm.customers.value.map { it.fullname } == listOf("Kavya Iyer") })
        vm.registerCustomer("Meera Nair", "9899001122", null, "+91") {}
        // After registration the customer list holds only the new customer.
        assertTrue(waitFor { vm.customers.value.map { it.fullname } == listOf("Meera Nair") })
        vm.registerCustomer("Meera N", "9899001122", null, "+91") {}
        // A second registration with the same mobile number is refused.
        assertTrue(waitFor { vm.errorMessage.value == "Mobile number 9899001122 is already registered" })
        AppPreferences.cloudMenu = "N"
    }
}
