/*
 * Holds the checkout state for a POS payment screen (cart totals, payment methods, discount, promo
 * code, tip, chosen customer and customer search) and exposes it as read-only StateFlows over
 * internal mutable ones. Each server action starts from buildBaseParams, adds its own keys,
 * converts the org.json body to a Gson JsonObject and runs the Retrofit call on a new
 * Dispatchers.IO coroutine, then hands the reply to the main thread. Discount, promo code and tip
 * are kept in plain fields that every cart reload sends again, so changing one re-fetches the cart
 * with the others kept. Replies and failures are passed to helper functions that receive this
 * instance.
 */
package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.NewCustomPaymentResponse
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.data.model.misc.CreditResponse
import com.torvirio.app.data.model.misc.NewPromoCodeResponse
import com.torvirio.app.data.model.payment.PlaceOrderModel
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import com.torvirio.app.viewmodels.fetchCustomersFromApi as searchCustomersApi

class PaymentViewModel {

    internal val api = RetrofitClient.instance
    internal val prefs = AppPreferences

    /**
     * The mutable flows are internal, not private, so helper functions outside the class that are
     * handed this instance (such as loadCartDetailsOnSuccess) can set them.
     */
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    internal val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage
    internal val _successMessage = MutableStateFlow("")
    val successMessage: StateFlow<String> = _successMessage
    internal val _cartDetails = MutableStateFlow<ViewCartItemResponse?>(null)
    val cartDetails: StateFlow<ViewCartItemResponse?> = _cartDetails

    internal val _availablePaymentMethods = MutableStateFlow<List<PaymentMethodEntry>?>(null)
    val availablePaymentMethods: StateFlow<List<PaymentMethodEntry>?> = _availablePaymentMethods

    internal val _boSetting = MutableStateFlow<NewCustomPaymentResponse?>(null)
    val boSetting: StateFlow<NewCustomPaymentResponse?> = _boSetting

    var selectedPayments = mutableListOf<PaymentMethodEntry>()
    internal val _orderComplete = MutableStateFlow(false)
    val orderComplete: StateFlow<Boolean> = _orderComplete
    /**
     * Sent as tip_amount on every loadCartDetails call. applyDiscount and removeDiscount with any
     * type other than "Discount" or "Promo Code" reset it to 0.
     */
    var tipAmount = 0.0f

    /**
     * An empty string means nothing is applied. applyDiscount checks the length of discountAmount
     * and promoCode to refuse stacking a second reduction.
     */
    var discountAmount: String = ""
    var promoCode: String = ""
    var promoCodeId: String = ""
    var promoAmount: Float = 0.0f

    var cashReceived: Float = 0.0f
    var changeAmount: Float = 0.0f

    /**
     * Stays "0" until setCustomer stores a chosen customer.
     */
    var customerId = "0"
    var customerName = ""
    var customerPhone = ""
    var addressId = ""
    var discountAmountAPI = ""
    var checkremove: Boolean = false

    internal val _customers = MutableStateFlow<List<DataItem>>(emptyList())
    val customers: StateFlow<List<DataItem>> = _customers

    fun clearMessages() {
        _errorMessage.value = ""
        _successMessage.value = ""
    }

    fun loadCustomers(searchText: String = "") {

        // Only the exact value "Y" selects the server search; any other value, including an empty
        // one, uses the local database.
        if (prefs.cloudMenu == "Y") {
            fetchCustomersFromApi(searchText)
        } else {
            fetchCustomersFromLocalDb(searchText)
        }
    }

    fun removeDiscount(
        customerId: String,
        addressId: String,
        type: String,
    ) {
        // Only the matching reduction is cleared; the others stay in their fields and are sent
        // again. The reload uses the customerId and addressId passed in, not the stored fields.
        if (type == "Discount") {
            discountAmount = ""
            loadCartDetails(customerId = customerId, discountAmount = discountAmount, promoCode = promoCode, addressId = addressId)
        } else if (type == "Promo Code") {
            promoCode = ""
            promoCodeId = ""
            promoAmount = 0.0f
            loadCartDetails(customerId = customerId, discountAmount = discountAmount, promoCode = promoCode, addressId = addressId)
        } else {
            tipAmount = 0.0f
            loadCartDetails(customerId = customerId, discountAmount = discountAmount, promoCode = promoCode, addressId = addressId)
        }
    }


    fun applyDiscount(
        amount: String,
        customerId: String,
        addressId: String,
        onSuccess: () -> Unit,
    ) {
        // The checks run in order: an applied promo code, then an existing discount, then empty
        // input, so only the first failure is reported.
        if (promoCode.length > 0) {
            _errorMessage.value = "Coupon code already applied."
            return
        }
        if (discountAmount.length > 0) {
            _errorMessage.value = "Already discount amount applied"
            return
        }
        // Parsed before the empty check, but it is only used afterwards. Text such as "abc"
        // becomes null and fails with the greater-than-cart message.
        val discountValue = amount.trim().toFloatOrNull()
        if (amount.trim().isEmpty()) {
            _errorMessage.value = "Please enter discount amount"
            return
        }
        // Requires the cart to be loaded with an unpaid amount first; otherwise the discount is
        // rejected. For example, with an unpaid amount of 40.00, "45" is rejected and "40" is
        // accepted.
        val unpaidValue = _cartDetails.value?.unpaidAmount?.toFloat()
        if (discountValue == null || unpaidValue == null || discountValue > unpaidValue) {
            _errorMessage.value = "Discount amount cannot be greater than the cart value"
            return
        }
        // The trimmed text is stored and a tip is dropped. onSuccess runs as soon as the reload is
        // launched, before the new cart arrives.
        discountAmount = amount.trim()
        discountAmountAPI = ""
        checkremove = false
        tipAmount = 0.0f
        loadCartDetails(customerId = customerId, promoCode = promoCode, discountAmount = discountAmount, addressId = addressId)
        onSuccess()
    }

    private fun fetchCustomersFromLocalDb(search: String = "") {
        CoroutineScope(Dispatchers.IO).launch {
            // With two arguments this resolves to the top-level helper, which receives this
            // instance, not to this one-argument private function.
            fetchCustomersFromLocalDb(search, this@PaymentViewModel)
        }
    }

    private fun fetchCustomersFromApi(searchText: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The import alias makes this call reach the top-level function; the unaliased name
            // would resolve to this private member and call itself.
            searchCustomersApi(searchText)
        }
    }


    /**
     * Every request body starts from these identity keys read from AppPreferences. Later put calls
     * with the same key replace the value.
     */
    internal fun buildBaseParams(): JSONObject = JSONObject().apply {
        put("user_id", prefs.userid)
        put("restaurant_id", prefs.restaurentid)
        put("branch_id", prefs.branchid)
        put("user_type", prefs.usertype)
        put("access_token", prefs.token)
        put("user_device_id", prefs.deviceID)
        put("timezone", prefs.timeZoneId)
    }

    fun setCustomer(id: String, name: String, phone: String, addressID: String) {

        customerId = id
        customerName = name
        customerPhone = phone
        addressId = addressID
    }

    /**
     * Round-trips the body through its string form, because the API methods take a Gson
     * JsonObject.
     */
    internal fun JSONObject.toJson() = JsonParser.parseString(toString()) as JsonObject

    // Runs the call on the current thread; any failure yields null.
    internal fun <T> Call<T>.execSync(): T? = try {
        // execute() blocks, so this may only run off the main thread. Retrofit's body() is null
        // for a non-2xx response, so null covers both HTTP errors and exceptions.
        execute().body()
    } catch (e: Exception) {
        null
    }

    fun loadCartDetails(
        customerId: String,
        promoCode: String = "",
        discountAmount: String = "",
        addressId: String = "",
        tender: List<PaymentMethodEntry> = emptyList(),
        onSuccess: ((ViewCartItemResponse) -> Unit)? = null
    ) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    // Several keys repeat base values. user_type is replaced with "pos" in place
                    // of prefs.usertype, and tip_amount comes from the tipAmount field, not from a
                    // parameter.
                    put("order_number", prefs.tempOrderNumber.toString())
                    put("user_order_id", prefs.orderNumber)
                    put("is_repeat", "")
                    put("orderCartId", "")
                    put("address_id", addressId)
                    put("time_zone_id", "")
                    put("tax_id", "")
                    put("is_paybill", "N")
                    put("user_device_id", prefs.deviceID)
                    put("restaurant_id", prefs.restaurentid)
                    put("branch_id", prefs.branchid)
                    put("user_id", prefs.userid)
                    put("isEdit", "N")
                    put("access_token", prefs.token)
                    put("user_type", "pos")
                    put("timezone", prefs.timeZoneId)
                    put("promocode_text", promoCode)
                    put("customer_id", customerId)
                    put("table_id", "")
                    put("cart_ids", "")
                    put("discount_amount", discountAmount)
                    put("tip_amount", tipAmount)
                    put("custom_tender", tender)
                    put("splitAmount", JSONArray())
                }

                // res is null if the API returns no Call, the request throws or the server answers
                // with an error status. loadCartDetailsOnSuccess receives that null too.
                val res = api.viewCartItemApi(params.toJson())?.execSync()

                // The result and the optional callback are handed over on the main thread.
                withContext(Dispatchers.Main) {
                    loadCartDetailsOnSuccess(res, this@PaymentViewModel, onSuccess)
                }

            } catch (e: Exception) {
                // Only exceptions outside execSync get here, such as ones raised while building
                // params, because execSync already returns null on failure.
                withContext(Dispatchers.Main) {
                    loadCartDetailsOnError(this@PaymentViewModel, e)
                }
            }
        }
    }

    fun loadCustomPaymentList(onResult: (List<PaymentMethodEntry>) -> Unit) {

        // In offline mode three fixed methods are put in the flow without a request, and onResult
        // is not called in this branch.
        if (prefs.POS_OFFLINE =="Y"){
            _availablePaymentMethods.value = listOf(
                PaymentMethodEntry("Cash", "Cash"),
                PaymentMethodEntry("Card", "Card"),
                PaymentMethodEntry("UPI", "UPI")
            )
        }else
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val params = buildBaseParams()
                val res = api.posCustomPaymentListApi(params.toJson())?.execSync()

                withContext(Dispatchers.Main) {
                    loadCustomPaymentListOnResult(res, this@PaymentViewModel, onResult)
                }

            } catch (e: Exception) {
                // A failure here only prints the stack trace; no flow is changed.
                e.printStackTrace()
            }
        }
    }

    fun applyPromoCode(promoCode: String, orderType: String, onSuccess: (Float) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put("user_type", prefs.usertype)
                    put("promocode_text", promoCode)
                    put("timezone", prefs.timeZoneId)
                    put("branch_id", prefs.branchid)
                    put("customer_id", customerId)
                    put("restaurant_id", prefs.restaurentid)
                    put("temp_order_id", prefs.tempOrderNumber.toString())
                    put("access_token", prefs.token)
                    put("user_id", prefs.userid)
                    put("user_device_id", prefs.deviceID)
                }
                // Called directly inside the coroutine and not wrapped in execSync, so its
                // exceptions reach the catch below.
                val res: NewPromoCodeResponse? = api.posMatchPromoCodesApi(params.toJson())

                withContext(Dispatchers.Main) {
                    // promoCode here is the parameter, which shadows the field of the same name;
                    // this function itself does not store it in the field.
                    applyPromoResult(res, promoCode, onSuccess)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showPromoError(e)
                }
            }
        }
    }

    fun placeOrder(
        orderType: String,
        customerId: String,
        customerName: String,
        customerPhone: String, addressId: String = "",
        pickupDate: String = "",
        pickupTime: String = "",
        globalNote: String = "",
        paymentDetailsList: List<PaymentMethodEntry>,
        cartDetails: ViewCartItemResponse?,
        onSuccess: (PlaceOrderModel) -> Unit,
    ) {

        // Set on the caller's thread before the request starts, so the loading state shows at
        // once. placeOrderRequest receives every argument by name.
        _isLoading.value = true

        CoroutineScope(Dispatchers.IO).launch {
            placeOrderRequest(
                pickupDate = pickupDate, pickupTime = pickupTime, cartDetails = cartDetails,
                paymentDetailsList = paymentDetailsList, orderType = orderType, customerId = customerId,
                customerName = customerName, customerPhone = customerPhone, addressId = addressId, globalNote = globalNote)
        }
    }

    fun addTip(cartId: String, tipAmt: Float) {
        tipAmount = tipAmt
        // Unlike removeDiscount, this reload takes customer, promo, discount and address from the
        // stored fields.
        loadCartDetails(customerId = customerId, promoCode = promoCode, discountAmount = discountAmount, addressId = addressId)
    }

    /** Registers a new customer (Pos_UserRegister), then searches the server for the number so the list shows them. */
    fun registerCustomer(name: String, phone: String, email: String?, countryCode: String, onAdded: () -> Unit) {
        // A null email is sent as an empty string.
        val params = buildBaseParams().apply {
            put("fullname", name); put("mobile_number", phone); put("email_address", email ?: ""); put("country_code", countryCode)
        }
        callServer({ api.posNewUserRegistersApi(params.toJson()) }) { res ->
            if (res?.code == 200) {
                _successMessage.value = res.message ?: "Customer added"
                onAdded()
                // After a 200 reply the customer list is refreshed with a server search for the
                // new phone number, even when cloudMenu is not "Y".
                CoroutineScope(Dispatchers.IO).launch { searchCustomersApi(phone) }
            } else _errorMessage.value = res?.message ?: "Customer not added"
        }
    }

    /** The customer's credit limit and available credit (pos_customer_available_credit). */
    fun loadCredit(onResult: (CreditResponse) -> Unit) {
        // Uses the stored customerId, so setCustomer must run first; otherwise "0" is sent.
        val params = buildBaseParams().apply { put("customer_id", customerId) }
        callServer({ api.getCredit(params.toJson()).execSync() }) { res ->
            if (res?.code == 200) onResult(res) else _errorMessage.value = res?.message ?: "Credit not available"
        }
    }

    /** Charges amount to the customer's credit (storeCreditAmount); onStored runs when the server took it. */
    fun storeCreditAmount(amount: Float, onStored: () -> Unit) {
        val params = buildBaseParams().apply {
            // Ties the credit charge to the current temporary order number from preferences.
            put("customer_id", customerId); put("credit_amount", amount); put("temp_order_id", prefs.tempOrderNumber.toString())
        }
        callServer({ api.posPaymentCreditAmount(params.toJson())?.execSync() }) { res ->
            if (res?.code == 200) { _successMessage.value = res.message ?: "Paid on credit"; onStored() }
            else _errorMessage.value = res?.message ?: "Credit payment failed"
        }
    }

    /**
     * Runs request on IO and replies on the main thread. An exception goes to showNetworkError and
     * onReply is skipped. A null result still reaches onReply, so callers test res?.code and use a
     * fallback message.
     */
    private fun <T> callServer(request: suspend () -> T?, onReply: (T?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val res = try { request() } catch (e: Exception) { withContext(Dispatchers.Main) { showNetworkError(e) }; return@launch }
            withContext(Dispatchers.Main) { onReply(res) }
        }
    }
    }
