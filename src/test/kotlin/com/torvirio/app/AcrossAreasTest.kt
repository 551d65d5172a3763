/*
 * Runs two flows end to end against the API after a manager login. The first builds a takeout
 * order in the POS cart, pays it with a discount and reprints it. The second pays a stored online
 * order through payOrderBill.
 */
package com.torvirio.app

import com.google.gson.Gson
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.api.baseParams
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.phoneonline.payOrderBill
import com.torvirio.app.data.api.toGson
import com.torvirio.app.viewmodels.emailLogin
import com.torvirio.app.viewmodels.waitFor
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.Test

/** One area's order read by another's: what the POS places is printed alike, what another channel sent is paid alike. */
class AcrossAreasTest {
    private val api get() = RetrofitClient.apiService
    /**
     * Each request carries baseParams plus the given pairs, converted to a Gson object.
     */
    private fun body(vararg p: Pair<String, String>) = toGson(baseParams(AppPreferences).apply { p.forEach { put(it.first, it.second) } })

    @Test
    fun `an order paid with a topping and a discount reprints with the amount paid`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        // The calls below use this number both as the cart key and as the order id.
        val number = api.orderNumberQSRApi(body("order_type" to "Takeout"))!!.execute().body()!!.order_number!!
        // Medium Margherita 399 + Cheese Burst 80, 5% tax: 502.95, less 50 discount.
        api.addToCartSimpleMenuItemApi(body("order_number" to number, "menu_id" to "501", "size_id" to "2", "qty" to "1",
            "modifier_id" to "712", "modifier_quantity" to "1", "is_chargeable" to "Y"))!!.execute()
        // Worked numbers: 399 + 80 = 479, plus 5% tax (23.95) gives 502.95, and less the 50
        // discount that leaves the 452.95 paid.
        val placed = api.posPlaceOrderApi(body("temp_order_id" to number, "discount_amount" to "50", "payment_type" to "cash",
            "payment_amount" to "452.95", "customer_name" to "Walk-in"))!!.execute().body()!!
        assertEquals(200, placed.code, placed.message)
        val receipt = api.posOrderHistoryPrintApi(body("order_id" to number))!!.execute().body()!!.data!!.dataStr!!.orderDetailsStr!!
        // The item line shows the pizza with its topping at 479.00, before tax and discount.
        assertTrue(Regex("Margherita Pizza \\(Medium\\)\\s+479.00").containsMatchIn(receipt) &&
            Regex("Total INR\\s+452.95").containsMatchIn(receipt), receipt)
    }

    @Test
    fun `an online order without a POS cart is paid from its bill`() {
        emailLogin("manager@trattoriaverde.in", "manager123")
        // Reads order 5209 straight from the test server's stored orders; single fails if it is
        // absent or repeated.
        val stored = TestServer.start().db.getAsJsonArray("orders").map { it.asJsonObject }.single { it.get("order_id").asString == "5209" }
        val cash = api.posCustomPaymentListApi(body())!!.execute().body()!!.customPaymentList!!.first { it.paymentName == "Cash" }
        var paid = ""
        // The order is passed as stored, with no cart built first; the callbacks record either the
        // success text or the error.
        payOrderBill(CoroutineScope(Dispatchers.IO), AppPreferences, api, Gson().fromJson(stored, MobileOrderItem::class.java), cash,
            { paid = "error: $it" }) { paid = it }
        // The payment runs on an IO scope, so the test waits until a callback has set paid.
        assertTrue(waitFor { paid.isNotEmpty() })
        // payment_status is read only after the payment, so it must already show success.
        assertEquals("Order #5209 placed" to "success", paid to stored.get("payment_status").asString)
    }
}
