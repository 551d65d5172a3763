/*
 * Assembles a point-of-sale place-order payload from the cart, the payment entries and stored
 * preferences, sends it through api.posPlaceOrderApi and hands the parsed response or any
 * exception to placeOrderOnResult or placeOrderOnFailure. Being an extension on PaymentViewModel,
 * it also reads view model state such as tipAmount, promoAmount, changeAmount, cashReceived and
 * promoCodeId alongside prefs. Payload building and the call run on the caller's coroutine
 * context, and only the two callbacks are switched to Dispatchers.Main.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.cart.PlaceOrderModel
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// Builds the POS place-order request, sends it and reports the outcome on the main thread.
internal suspend fun PaymentViewModel.placeOrderRequest(
    pickupDate: String,
    pickupTime: String,
    cartDetails: ViewCartItemResponse?,
    paymentDetailsList: List<PaymentMethodEntry>,
    orderType: String,
    customerId: String,
    customerName: String,
    customerPhone: String = "",
    addressId: String = "",
    globalNote: String = ""
) {
    try {
        val now = Date()
        // An empty pickup date or time falls back to the current moment in the device locale, and
        // both share one Date so they cannot straddle midnight.
        val pDate = pickupDate.ifEmpty { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now) }
        val pTime = pickupTime.ifEmpty { SimpleDateFormat("HH:mm", Locale.getDefault()).format(now) }

        // Missing or unparseable totals become 0f, so "12.50" gives 12.5f while "abc" or null
        // gives 0f.
        val cartTotal   = cartDetails?.cartTotal?.toFloatOrNull() ?: 0f
        // Subtotal falls back to the cart total rather than zero, so without it item_total and
        // payable_amount_without_tax match total_payable.
        val subTotal    = cartDetails?.subTotal?.toFloatOrNull() ?: cartTotal
        val taxAmt      = cartDetails?.taxAmount?.toFloatOrNull() ?: 0f
        // More than one entry yields "split", exactly one yields its own paymentType, and an empty
        // list yields "Cash".
        val payType     = if (paymentDetailsList.size > 1) "split" else paymentDetailsList.firstOrNull()?.paymentType ?: "Cash"

        val params = buildBaseParams().apply {
            put("access_token",                prefs.token)
            put("user_device_id",              prefs.deviceID)
            put("timezone",                    prefs.timeZoneId)
            put("user_type",                   "pos")
            put("order_type",                  orderType)
            put("temp_order_id",               prefs.tempOrderNumber ?: "")
            put("user_order_id",               prefs.orderNumber ?: "")
            put("customer_id",                 customerId)
            put("customer_name",               customerName)
            put("customer_number",             customerPhone)
            put("country_code",                "91")
            put("address_id",                  addressId.ifEmpty { "0" })
            put("wholeOrdernote",              globalNote)
            put("pickupdate",                  pDate)
            put("pickuptime",                  pTime)
            put("pickup_time_device",          pTime)
            put("transaction_type",            "Sale")
            put("order_status",                "Completed")
            put("type",                        "order")
            put("is_qsr",                      "N")
            put("isPayBill",                   "N")
            put("is_edit",                     "N")
            put("device_type",                 "pos")
            put("location",                    "0.0,0.0")
            put("lat",                         "0.0")
            put("long",                        "0.0")
            put("delivery_cost",               0)
            // Note that sub_total carries the cart total while item_total carries the parsed
            // subtotal.
            put("total_payable",               cartTotal)
            put("sub_total",                   cartTotal)
            put("item_total",                  subTotal)
            put("tax_amount",                  taxAmt)
            put("total_taxs",                  taxAmt)
            put("tip",                         tipAmount)
            put("promoCode",                   promoCode)
            put("promoCodeAmount",             promoAmount)
            put("change_amount",               changeAmount)
            put("cash_amount",                 cashReceived)
            put("payment_type",                payType)
            put("payment_type_name",           paymentDetailsList.firstOrNull()?.paymentName ?: "Cash")
            put("table_number",                prefs.tableNo ?: "")
            put("order_id",                    prefs.orderNumber)
            put("change_due_amount",           changeAmount)
            put("payable_amount_without_tax",  subTotal)
            put("giftcard_amount",             0)
            put("giftcard_id",                 "")
            put("promo_discount_price",        promoAmount)
            put("promocode_id",                promoCodeId ?: "")
            put("discount_amount",             discountAmount)
            put("total_tax_attempts",          0)
            put("tax_id",                      "")
            // The tip type reuses the payment type, so split orders send "split" here too.
            put("tip_type",                    payType)
            put("card_number",                 "")
            put("card_type",                   "")
            put("card_uid",                    "")
            put("payment_id",                  "")
            put("online_tip",                  "")
            put("isPickuptime",                "N")
            put("isDefaultAddress",            "N")
            put("host_response",               "")
            put("approval_code",               "")
            put("restaurant_id",               prefs.restaurentid ?: "")
            put("branch_id",                   prefs.branchid ?: "")
            put("user_id",                     prefs.userid ?: "")

            val dataTender = JSONArray()
            // The tender list keeps every entry in order, and payment_amount is their sum, so
            // entries of 10 and 5.5 give 15.5.
            var totalPaid = 0f
            paymentDetailsList.forEach { entry ->
                dataTender.put(JSONObject().apply {
                    put("amount", entry.amount)
                    put("payment_type", entry.paymentType)
                })
                totalPaid += entry.amount
            }
            put("custom_tender", dataTender)
            put("payment_amount", totalPaid)

            // Entries whose type differs from the order's payment type
            val splitAmountArray = JSONArray()
            // For a single payment this yields an empty array, while for split orders payType is
            // "split", so every entry whose type is not literally "split" is included.
            paymentDetailsList.filter { it.paymentType != payType }.forEach { entry ->
                splitAmountArray.put(JSONObject().apply {
                    put("amount", entry.amount)
                    put("payment_type", entry.paymentType)
                })
            }
            put("splitAmount", splitAmountArray)
        }

        // The map is serialized with toJson before the call, and a null call object is tolerated
        // by the safe call below.
        val call   = api.posPlaceOrderApi(params.toJson())
        // A null call leaves res null, which still goes to placeOrderOnResult rather than the
        // failure path.
        val res: PlaceOrderModel? = call?.execSync()

        withContext(Dispatchers.Main) {
            // The labelled this passes the PaymentViewModel receiver, not the coroutine scope that
            // withContext provides.
            placeOrderOnResult(this@placeOrderRequest, res)
        }
    } catch (e: Exception) {
        // Any Exception from parsing, building or executing the request is reported here on the
        // main dispatcher instead of propagating to the caller.
        withContext(Dispatchers.Main) {
            placeOrderOnFailure(this@placeOrderRequest, e)
        }
    }
}
