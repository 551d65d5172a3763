/*
 * Holds the state and the server and local-database calls behind a point-of-sale ordering screen:
 * categories, menu items, customers, the cart and the order's life cycle. Each public action
 * launches a coroutine on Dispatchers.IO, builds a JSONObject of request fields starting from
 * buildBaseParams, turns it into a Gson JsonObject with toJson and calls ApiService. Results come
 * back on Dispatchers.Main, either through the MutableStateFlow fields or through caller
 * callbacks. Several loaders branch on AppPreferences.cloudMenu to choose between the API and the
 * local DAOs. The per-order fields (orderType, customerId, addressId, globalNote, _cartId) are
 * read when each request is built, so values set by initOrder, setCustomer or setCartId apply only
 * to requests started after them.
 */
package com.torvirio.app.viewmodels

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.db.CategoryDao
import com.torvirio.app.data.db.CustomerDao
import com.torvirio.app.data.db.MenuEntity
import com.torvirio.app.data.db.MenuItemDao
import com.torvirio.app.data.db.MenuServingSizeDao
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CartDataItem
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.data.model.category.CategoryItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.MenuListResponse
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

/**
 * Coroutines are launched in fresh CoroutineScope(Dispatchers.IO) instances rather than a shared
 * scope, so they are not tied to this object's lifetime; only searchMenu keeps a Job it can
 * cancel.
 */
class MenuViewModel {


    /**
     * Fetched once per instance; loadCategories and searchMenu instead call
     * RetrofitClient.getApiService() on each request.
     */
    internal val api: ApiService = RetrofitClient.getInstance()
    /**
     * prefs and AppPreferences name the same object; the methods use both spellings
     * interchangeably.
     */
    internal val prefs = AppPreferences

    // ── Shared UI State ────────────────────────────────────────────────────────
    internal val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * An empty string means there is no error to show; exceptions without a message are also
     * published as an empty string.
     */
    internal val _errorMessage = MutableStateFlow("")
    val errorMessage: StateFlow<String> = _errorMessage

    internal val _successMessage = MutableStateFlow("")
    val successMessage: StateFlow<String> = _successMessage

    /**
     * Resets both message flows to "", which collectors treat as nothing to display, so the same
     * message can be shown again later.
     */
    fun clearMessages() {
        _errorMessage.value = ""
        _successMessage.value = ""
    }

    // ── Menu / Category State ──────────────────────────────────────────────────
    internal val _categories = MutableStateFlow<List<CategoryItem>>(emptyList())
    val categories: StateFlow<List<CategoryItem>> = _categories

    internal val _menuItems = MutableStateFlow<List<MenuDataItem>>(emptyList())
    val menuItems: StateFlow<List<MenuDataItem>> = _menuItems

    /**
     * Stays null until a viewCart result is stored; voidOrder reads it to fill total_void_amount.
     */
    internal val _cartItems = MutableStateFlow<ViewCartItemResponse?>(null)
    val cartItems: StateFlow<ViewCartItemResponse?> = _cartItems

    internal val _customers = MutableStateFlow<List<DataItem>>(emptyList())
    val customers: StateFlow<List<DataItem>> = _customers

    internal val _menuList = MutableStateFlow<MenuListResponse?>(null)
    val menuList: StateFlow<MenuListResponse?> = _menuList

    /**
     * Sent as cart_id by addToCart and voidOrder, handed back to addToCart's onSuccess, and used
     * by checkout when no temp order number is stored.
     */
    internal val _cartId = MutableStateFlow("")
    val cartId: StateFlow<String> = _cartId

    /**
     * Sent by addToCart, viewCart and getOrderNumber; getOrderNumber replaces an empty value with
     * "Delivery".
     */
    var orderType = "Dine In"
    var tableNo = ""
    /**
     * "0" is the value sent as customer_id until setCustomer stores a real id.
     */
    var customerId = "0"
    var customerName = ""
    var customerPhone = ""
    var addressId = ""

    /**
     * Sent as global_note with every addToCart request, so one note applies to all lines added
     * while it is set.
     */
    var globalNote = ""

    /**
     * The in-memory tableNo prefers the display name and falls back to the id, while prefs store
     * both raw values. For example, ("Dine In", "7", "") gives tableNo "7" and prefs.tableNo "".
     * With no stored temp order number it requests a new one; otherwise it continues the stored
     * order by reloading its cart.
     */
    fun initOrder(orderType: String, tableId: String = "", tableName: String = "") {
        this.orderType = orderType
        this.tableNo = tableName.ifEmpty { tableId }
        prefs.tableId = tableId
        prefs.tableNo = tableName

        if (prefs.tempOrderNumber.isNullOrEmpty()) {
            getOrderNumber()
        } else {
            viewCart()
        }
    }

    /**
     * Only stores the values; nothing is sent until a later request such as viewCart,
     * getOrderNumber, checkout or posCartFinishApi reads them.
     */
    fun setCustomer(id: String, name: String, phone: String, addressID: String) {
        this.customerId = id
        this.customerName = name
        this.customerPhone = phone
        this.addressId = addressID
    }

    fun setCartId(id: String) { _cartId.value = id }

    /**
     * Executes the call synchronously; returns null on any failure.
     */
    internal fun <T> execSync(call: Call<T>): T? = try {
        // execute() blocks the calling thread, which is why it is only called inside IO coroutines
        // here. body() is also null for an unsuccessful HTTP response, so callers cannot tell a
        // failed status from an exception.
        call.execute().body()
    } catch (e: Exception) { null }

    /** The same call in the form the handler pieces use. */
    @JvmName("execSyncCall")
    internal fun <T> Call<T>.execSync(): T? = execSync(this)

    /**
     * Flags are compared with "Y" exactly. Any other filter value, including "" or null, returns
     * the list unchanged, and "vegjain" keeps categories that are veg or jain.
     */
    internal fun applyFoodFilter(list: List<CategoryItem>, filter: String?): List<CategoryItem> =
        when (filter) {
            "veg"     -> list.filter { it.is_veg == "Y" }
            "nonveg"  -> list.filter { it.is_nonveg == "Y" }
            "jain"    -> list.filter { it.is_jain == "Y" }
            "vegjain" -> list.filter { it.is_veg == "Y" || it.is_jain == "Y" }
            else      -> list
        }

    /**
     * Unlike applyFoodFilter, "nonveg" does not read a non-veg flag: an item counts as non-veg
     * when neither isVeg nor isJain is "Y". For example, isVeg "N" with isJain "Y" is dropped by
     * "nonveg" and kept by "jain".
     */
    internal fun applyMenuFoodFilter(list: List<MenuDataItem>, filter: String?): List<MenuDataItem> =
        when (filter) {
            "veg"     -> list.filter { it.isVeg == "Y" }
            "nonveg"  -> list.filter { it.isVeg != "Y" && it.isJain != "Y" }
            "jain"    -> list.filter { it.isJain == "Y" }
            "vegjain" -> list.filter { it.isVeg == "Y" || it.isJain == "Y" }
            else      -> list
        }

    // ── Categories ────────────────────────────────────────────────────────────

    fun loadCategories(filter: String = "") {
        CoroutineScope(Dispatchers.IO).launch {
            // Every cloudMenu value other than exactly "N", including null, takes the network
            // path.
            if (AppPreferences.cloudMenu != "N") {
                // Cloud menu — hit the network API
                try {
                    val paramObject = JSONObject().apply {
                        put("user_id",        AppPreferences.userid)
                        put("user_device_id", AppPreferences.deviceID)
                        put("user_type",      AppPreferences.usertype)
                        put("access_token",   AppPreferences.token)
                        put("branch_id",      AppPreferences.branchid)
                        put("restaurant_id",  AppPreferences.restaurentid)
                        put("timezone",       AppPreferences.timeZoneId)
                        // Both flags go out empty; the food filter is applied locally afterwards
                        // by applyFoodFilter.
                        put("is_veg",         "")
                        put("is_jain",        "")
                    }
                    // The string round trip converts the org.json object into the Gson JsonObject
                    // the API methods take, the same as toJson does.
                    val json = JsonParser.parseString(paramObject.toString()) as JsonObject
                    // categorylistsapi returns a response object rather than a Call, so this
                    // request runs on the IO thread that launched it.
                    val response = RetrofitClient
                        .getApiService()
                        .categorylistsapi(json)

                    // A failed call leaves the current categories untouched; the catch below only
                    // reports the error.
                    val cat = response?.data ?: emptyList()
                    // A null response or null data stores an empty list. The value is assigned
                    // from the IO thread, which MutableStateFlow allows.
                    _categories.value = applyFoodFilter(cat, filter)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { _errorMessage.value = e.message ?: "" }
                }
            } else {
                // Offline menu — load from local DB (CategoryDao)
                try {
                    // Read on the IO thread; only the hand-off to loadCategoriesSuccess or
                    // loadCategoriesFailure switches to Main.
                    val localCats = CategoryDao.getAll()
                    withContext(Dispatchers.Main) { loadCategoriesSuccess(localCats, filter) }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { loadCategoriesFailure(e) }
                }
            }
        }
    }

    // ── Customers ─────────────────────────────────────────────────────────────

    fun loadCustomers(searchText: String = "", cart: Boolean = false) {
        // The API is used only when cart is true and cloudMenu is exactly "Y". Otherwise the local
        // DB is used only when POS_OFFLINE is "N". When neither holds, nothing is loaded and
        // _customers keeps its value.
        if (cart && prefs.cloudMenu == "Y") {
            CoroutineScope(Dispatchers.IO).launch { fetchCustomersFromApi(searchText) }
        } else if (prefs.POS_OFFLINE == "N") {
            CoroutineScope(Dispatchers.IO).launch { fetchCustomersFromLocalDb(searchText) }
        }
    }

    // ── Menu Items ─────────────────────────────────────────────────────────────

    fun loadMenuItems(
        categoryId: String,
        subCategoryId: String = "0",
        page: Int = 1,
        from: String = "",
        menuId: String = "",
        sizeId: String = "",
        filter: String = ""
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // loadMenuItemsStart runs on Main before any request, so it always precedes the
            // matching response, success or failure call.
            withContext(Dispatchers.Main) { loadMenuItemsStart() }
            try {
                if (prefs.cloudMenu != "N") {
                    // buildBaseParams already sets user_type from prefs.usertype. The put below
                    // replaces it with usertype, or "pos" when that is null; the other repeated
                    // keys just rewrite the same values.
                    val params = buildBaseParams().apply {
                        put("category_id", categoryId)
                        put("sub_category_id", subCategoryId)
                        put("page_no", page)
                        // Maps the UI filter to two server flags. "vegjain" sends veg_nonveg "Y"
                        // and is_jain "Y", "jain" sends "" and "Y", and "" sends both empty. The
                        // filter is also passed on to loadMenuItemsResponse.
                        put("veg_nonveg", when (filter) {
                            "veg"     -> "Y"
                            "nonveg"  -> "N"
                            "vegjain" -> "Y"
                            else      -> ""
                        })
                        put("is_jain", when (filter) {
                            "jain"    -> "Y"
                            "vegjain" -> "Y"
                            else      -> ""
                        })
                        put("searchitem", "")
                        put("access_token", prefs.token)
                        put("branch_id",      prefs.branchid)
                        put("restaurant_id",  prefs.restaurentid)
                        put("user_device_id", prefs.deviceID)
                        put("user_id",        prefs.userid)
                        put("user_type",      prefs.usertype ?: "pos")
                        put("menu_id", menuId)
                        put("size_id", sizeId)
                        // Only the exact string "ComboAdd" marks a combo request.
                        put("is_combo", if (from == "ComboAdd") "Y" else "N")
                        put("timezone",       prefs.timeZoneId)
                    }
                    // The response is passed straight on without execSync, so a thrown exception
                    // reaches loadMenuItemsFailure.
                    val response = api.getNewMenuList(toJson(params))

                    withContext(Dispatchers.Main) { loadMenuItemsResponse(response, filter) }
                } else {
                    // The offline path uses categoryId only; sub-category, page, menu, size and
                    // filter flags do not narrow the DAO query, and the filter is applied later by
                    // loadMenuItemsSuccess.
                    val localMenus = MenuItemDao.getByCategory(categoryId)
                    withContext(Dispatchers.Main) { loadMenuItemsSuccess(localMenus, filter) }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { loadMenuItemsFailure(e) }
            }
        }
    }

    /**
     * Holds the most recent pending search so the next call can cancel it.
     */
    private var searchJob: Job? = null

    /**
     * Searches menu items after a 500 ms debounce; a new call cancels the pending search.
     */
    fun searchMenu(query: String, filter: String = "") {
        // Cancelling while the previous job is still in its 500 ms delay stops it before it sends
        // any request.
        searchJob?.cancel()
        // An empty query clears results at once with no debounce; a whitespace-only query is not
        // empty and is searched.
        if (query.isEmpty()) { _menuItems.value = emptyList(); return }
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            delay(500)   // debounce
            try {
                // The test here is cloudMenu == "Y", unlike the != "N" test in loadCategories and
                // loadMenuItems, so a null or other value uses the local search here.
                if (prefs.cloudMenu == "Y") {
                    val paramObject = JSONObject().apply {
                        put("access_token",   prefs.token)
                        put("branch_id",      prefs.branchid)
                        put("restaurant_id",  prefs.restaurentid)
                        put("search_name",    query)
                        put("veg_nonveg", when (filter) {
                            "veg"     -> "Y"
                            "nonveg"  -> "N"
                            "vegjain" -> "Y"
                            else      -> ""
                        })
                        put("is_jain", when (filter) {
                            "jain"    -> "Y"
                            "vegjain" -> "Y"
                            else      -> ""
                        })
                        put("user_device_id", prefs.deviceID)
                        put("user_id",        prefs.userid)
                        put("user_type",      "pos")
                        put("timezone",       prefs.timeZoneId)
                    }
                    val json = JsonParser.parseString(paramObject.toString()) as JsonObject
                    // A failed or empty call yields null, which the next block turns into an empty
                    // result list.
                    val res = execSync(RetrofitClient.getApiService().searchMenuItem(json))
                    withContext(Dispatchers.Main) {
                        // Null entries are dropped, and the food filter is applied again locally
                        // even though the server also received the flags.
                        val raw = res?.data?.filterNotNull() ?: emptyList()
                        _menuItems.value = applyMenuFoodFilter(raw, filter)
                    }
                } else {
                    // The local search ignores the filter flags; applyMenuFoodFilter below does
                    // all the filtering for this path.
                    val localResults = MenuItemDao.searchItem(query)
                    withContext(Dispatchers.Main) {
                        val raw = localResults.map { it.toMenuDataItem() }
                        _menuItems.value = applyMenuFoodFilter(raw, filter)
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _errorMessage.value = e.message ?: ""
                }
            }
        }
    }

    /**
     * Maps a locally stored menu entity to the API menu item model.
     */
    internal fun MenuEntity.toMenuDataItem(): MenuDataItem {
        // Copies fields by name. menu_discount_price is parsed from text, so a non-numeric value
        // becomes null, and combo_id is turned into a String.
        return MenuDataItem(
            id                   = id,
            menuName             = menu_name,
            preparationTime      = preparation_time,
            menuImage            = menu_image,
            menuPrice            = menu_price,
            menuDiscountPrice    = menu_discount_price?.toFloatOrNull(),
            description          = description,
            bgColor              = bg_color,
            outOfStock           = out_of_stock,
            isPizza              = is_pizza,
            priceFlag            = price_flag,
            combo_id             = combo_id?.toString(),
            isActive             = is_active,
            isVeg                = is_veg,
            isJain               = is_jain,
            total_tax_percentage = total_tax_percentage
        )
    }

    // ── Add to Cart ─────────────────────────────────────────────────────────────

    fun addToCart(
        menuId: String,
        sizeId: String,
        qty: Int = 1,
        note: String = "",
        modifiers: JSONArray = JSONArray(),
        comboId: String = "0",
        onSuccess: (cartId: String) -> Unit,
        onError: (String) -> Unit = {},
        openPrice: String,
        extraOptions: JSONArray = JSONArray()
    ) {
        // Builds one cart-line request. Modifiers are flattened into parallel comma-separated
        // strings, extra options are serialized, the unit price comes from the local serving size
        // or the open price, and tax comes from the local menu entity. onSuccess receives the
        // current _cartId value, not an id read from the response.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put("menu_id",         menuId)
                    put("user_device_id",  prefs.deviceID)
                    put("restaurant_id",   prefs.restaurentid)
                    put("branch_id",       prefs.branchid)
                    put("access_token",    prefs.token)
                    put("combo_qty","")
                    put( "category_id",  "")
                    put("sub_category_id"  ,"")
                    put("is_insert"  ,"")
                    put("item_charge" ,"")
                    put("prefix_type","")
                    put( "is_ordered_item" ,"N")
                    put("user_id" ,prefs.userid)
                    put( "user_type",   "pos")
                    put("size_id",sizeId)
                    put("qty",qty.toString())
                    put("quantity",qty.toString())
                    put("isEdit","N")

                    // Modifiers
                    val modifierList = StringBuffer()
                    val typeList = StringBuffer()
                    val isChargableString= StringBuffer()
                    val groupId= StringBuffer()
                    val quantityDefault= StringBuffer()

                    var modifierPriceTotal = 0.0
                    for (i in 0 until modifiers.length())
                    {
                        val jsonObject =modifiers.getJSONObject(i)

                        val modifierId : String = jsonObject.optString("modifire_id","")
                        val modifierType : String = jsonObject.optString("modifier_type","")
                        // Quantity comes from mod_qty, then quantity, then "1".
                        val acualQty : String =jsonObject.optString("mod_qty",jsonObject.optString("quantity","1"))
                        val modifiergroupId : String = jsonObject.optString("modifire_group_id","")
                        val isChargable: String = jsonObject.optString("is_chargeable","N")
                        // optDouble returns 0.0 when price is missing or not numeric.
                        val modifierPrice: Double = jsonObject.optDouble("price",0.0)

                        modifierList.append((if(i == 0)"" else ",") +   modifierId);
                        typeList.append((if (i == 0) "" else ",") + modifierType)
                        quantityDefault.append((if(i == 0)"" else ",") + acualQty)
                        groupId.append((if (i == 0) "" else ",") + modifiergroupId)
                        isChargableString.append((if (i == 0) "" else ",") + isChargable)


                        // Only chargeable modifiers add to the total. For example, price 20.0 with
                        // mod_qty "2" adds 40.0; a quantity that does not parse counts as 1.0.
                        if(isChargable.equals("Y"))
                        {
                            // This local qty shadows the qty parameter only inside this block.
                            var qty: Double = acualQty.toDoubleOrNull() ?:1.0
                            modifierPriceTotal = modifierPriceTotal + (modifierPrice * qty)
                        }
                    }

                    put("modifier_id",modifierList.toString())
                    put("modifier_type",typeList.toString())
                    put("modifier_side","")
                    put("is_chargeable",isChargableString.toString())
                    put("modifier_group_id",groupId.toString())

                    put("menu_flag_price", openPrice)
                    put("combo_item_chargable","")
                    put("modifier_quantity",quantityDefault.toString())
                    put("is_count","")
                    put( "is_combo",    "N")
                    put("is_edit_print","N")

                    // Each extra option becomes a JSON object string, and the strings are joined
                    // with commas without surrounding brackets, so two options give "{...},{...}"
                    // and none give "".
                    val extraOptionsString = (0 until extraOptions.length()).joinToString(",") { j ->
                        val dishObject = extraOptions.getJSONObject(j)
                        JSONObject().apply {
                            put("no", 0); put("type", "M"); put("category_id", dishObject.optString("category_id",""))
                            put("category_name", dishObject.optString("category_name",""))
                            put("item_id", 0); put("item_name", dishObject.optString("name",""))
                            put("price", dishObject.optDouble("price",0.0))
                            put("note", ""); put("quntity_offline", 0)
                            put("order_new_id", "0"); put("print", 0)
                            put("order_no_set", ""); put("menu_allergens", ArrayList<Any>())
                        }.toString()
                    }

                    put("extra_options", extraOptionsString)
                    // size_id was already put above; put replaces it with the same value.
                    put("size_id",sizeId)
                    put("cart_id",_cartId.value)
                    put("order_type",orderType)

                    put("combo_id",comboId)
                    put("timezone",prefs.timeZoneId)
                    put("order_number", prefs.tempOrderNumber.toString())
                    put("item_note", note)
                    put("global_note", globalNote)
                    // Looks up the serving size in the local DB by size and menu; a null result
                    // gives a price of 0 unless an open price applies.
                    val size = MenuServingSizeDao.getMenuServingByIdSize(sizeId, menuId)


                    var mPrice = 0f
                    // The discount price wins when it is above zero. For example, serving_price
                    // "120" with serving_discount "100" gives 100, while a discount of "0" or
                    // blank gives 120.
                    val mPrice_Final = (size?.serving_discount?.toFloatOrNull() ?: 0f)
                    if (mPrice_Final > 0) {
                        mPrice = (size?.serving_discount) ?.toFloatOrNull() ?: 0f
                    } else {
                        mPrice = (size?.serving_price)?.toFloatOrNull() ?: 0f
                    }
                    // An open-price item is charged at the price typed in.
                    openPrice.toFloatOrNull()?.takeIf { it > 0 }?.let { mPrice = it }


                    // Tax is a percentage of the unit price. For example, mPrice 100 with
                    // total_tax_percentage "5" gives tax_price 5.0; a missing or zero percentage
                    // leaves taxPrice at 0.
                    val menuItem = MenuItemDao.getMenuById(menuId)
                    var tax = menuItem.total_tax_percentage?.toFloatOrNull() ?: 0f
                    var taxPrice = 0f
                    if (tax > 0) {
                        taxPrice = mPrice * tax / 100
                    }

                    put("menu_name", menuItem.menu_name)
                    // price and total_price both carry the unit price, not multiplied by qty; the
                    // modifier total is sent separately as modifier_price.
                    put("price",mPrice.toString())
                    put("total_price", mPrice.toString())
                    put("size_name", size?.serving_name)

                    put("tax_pr", tax.toString())
                    put("tax_price", taxPrice.toString())
                    put("modifier_price", modifierPriceTotal.toString())
                    // The raw modifier and extra-option arrays are sent alongside the flattened
                    // strings built above.
                    put("my_modifier", modifiers)
                    put("extra_option_offline", extraOptions)
                }
                // If the API returns a null Call, !! throws, and the catch below reports it
                // through onError.
                val res = execSync(api.addToCartSimpleMenuItemsApi(toJson(params))!!)
                withContext(Dispatchers.Main) {
                    if (res?.success() == "Y") onSuccess(_cartId.value)
                    else onError(res?.message ?: "Failed to add to cart")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError(e.message ?: "Network error")
                }
            }
        }
    }

    // ── Cart ──────────────────────────────────────────────────────────────────

    fun viewCart() {
        // Sends the cart lookup for the stored temp order. On failure the exception is only
        // printed, so cartItems keeps its previous value.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put( "order_number",  prefs.tempOrderNumber.toString())
                    put( "user_order_id",  prefs.orderNumber)
                    put( "is_repeat", "")
                    put( "orderCartId", "")
                    put( "address_id",  addressId)
                    put( "time_zone_id", "")
                    put( "tax_id", "")
                    put( "branch_id",  prefs.branchid)
                    put( "user_device_id",  prefs.deviceID)
                    put( "restaurant_id", prefs.restaurentid)
                    put("user_id",prefs.userid)
                    put("isEdit", "N")
                    put( "access_token",  prefs.token)
                    put( "user_type",  "pos")
                    put( "timezone", prefs.timeZoneId)
                    put( "promocode_text",  "")
                    put( "table_id",  prefs.tableId)
                    put( "customer_id",customerId)
                    put( "cart_ids", "")
                    put( "remove_combo_id", "")
                    put ("remove", "N")
                    put( "is_edit_first", "N")
                    put("order_type", orderType)
                }

                // A null Call skips execSync, and viewCartResult then receives null.
                val res = api.viewCartItemApi(toJson(params))?.let { execSync(it) }
                withContext(Dispatchers.Main) { viewCartResult(res) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Removal is sent as quantity "0" through the same endpoint as updateCartItemQty. On success
     * the cart is reloaded, so cartItems reflects the server rather than a local edit.
     */
    fun removeCartItem(cartItem: CartDataItem) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {

                    put("access_token", prefs.token)
                    put("cart_id", cartItem.cartId)
                    put("order_number", prefs.tempOrderNumber.toString())
                           put("quantity", "0")

                            put("branch_id", prefs.branchid)
                            put("restaurant_id", prefs.restaurentid)
                            put("user_device_id", prefs.deviceID)
                            put("user_id", prefs.userid)
                            put("user_type", "pos")

                            put("is_edit_print", "N")
                            put("timezone", prefs.timeZoneId)

                        // is_ordered comes from the cart line itself, so lines already ordered are
                        // flagged to the server.
                        put("is_ordered", cartItem.is_ordered_item)
                }

                val res = api.posOrderItemQty(toJson(params))?.let { execSync(it) }
                withContext(Dispatchers.Main) {
                    if (res?.success() == "Y") {
                        viewCart()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    _errorMessage.value = e.message ?: ""
                }
            }
        }
    }
    /**
     * Sets a line's quantity and reloads the cart on success; a failure or a non-"Y" result
     * changes no state and sets no error message.
     */
    fun updateCartItemQty(cartId: String, qty: String, isOrderItem: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {

                    put("access_token", prefs.token)
                    put("cart_id",     cartId)
                    put("order_number", prefs.tempOrderNumber.toString())
                    put("quantity", qty)
                    put("branch_id", prefs.branchid)
                    put("restaurant_id", prefs.restaurentid)
                    put("user_device_id", prefs.deviceID)
                    put("user_id", prefs.userid)
                    put("user_type", "pos")
                    put("is_edit_print", "N")
                    put("timezone", prefs.timeZoneId)

                    put("is_ordered", isOrderItem)
                }

                val res = api.posOrderItemQty(toJson(params))?.let { execSync(it) }
                withContext(Dispatchers.Main) {
                    if (res?.success() == "Y") {
                        viewCart()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Finalizes the order as order_type "QSR" whatever the orderType field holds. The customer's
     * name and number come from the DataItem argument, while customer_id comes from the field set
     * by setCustomer. The pickup date is taken in dd-MM-yyyy and sent converted to yyyy-MM-dd.
     */
    fun posCartFinishApi(customerName: DataItem, cartItem: ViewCartItemResponse, onSuccess: (String) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val pickupDate = DateUtils.getDateString(Date(), "dd-MM-yyyy") ?: ""
                val pickupTime = DateUtils.getDateString(Date(), "HH:mm") ?: ""
                val params = buildBaseParams().apply {
                    put("user_id",prefs.userid)
                    put("total_payable","")
                    // order_id and temp_order_id both carry the temp order number.
                    put("order_id",prefs.tempOrderNumber)
                    put("user_type","pos")
                    put("pickupdate",formatDateToYYYYMMDD(pickupDate))
                    put("user_order_id",prefs.orderNumber)
                    put("branch_id",prefs.branchid)
                    put("temp_order_id",prefs.tempOrderNumber)
                    put("delivery_cost","")
                    put("device_type","pos")
                    put("access_token",prefs.token)
                    put("pickuptime",pickupTime)
                    put("restaurant_id",prefs.restaurentid)
                    put("address_id",addressId)
                    put("is_repeat","")
                    put("tax_amount",cartItem.taxAmount)
                    put("sub_total",cartItem.subTotal)
                    put("is_edit","Y")
                    put("customer_id",customerId)
                    put("order_type","QSR")
                    put("timezone",prefs.timeZoneId)
                    put("item_total",cartItem.itemTotal)
                    put("table_no",prefs.tableNo)
                    put("user_device_id",prefs.deviceID)
                    put("promo_discount_price","")
                    put("promoCodeAmount","")
                    put("promocode_id","")
                    put("is_order_edited","Y")
                    put("customer_name",customerName.fullname)
                    // The country code is always sent as "+91".
                    put("country_code","+91")
                    put("customer_number",customerName.mobileNumber)
                    put("payment_amount", cartItem.paidAmount)
                    put("order_status","ordered")

                    // Only when POS_OFFLINE is "Y" are the local order number and table id added.
                    if(prefs.POS_OFFLINE == "Y")
                    {
                        put("order_number",prefs.local_Order)
                        put("table_id",prefs.tableId)
                    }
                    put("offline_items",JSONArray())
                    put("type","order")
                }
                val body = toJson(params)
                // The result is passed straight to posCartFinishResult, which receives onSuccess
                // to call.
                val res = api.posCartFinishedApi(body)
                withContext(Dispatchers.Main) { posCartFinishResult(res, onSuccess) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _errorMessage.value = e.message ?: ""
                }
            }
        }
    }

    /**
     * Reorders a dd-MM-yyyy string, so input 05-03-YYYY becomes YYYY-03-05. Text that fails to
     * parse is returned unchanged. SimpleDateFormat is lenient by default, so an out-of-range day
     * rolls over into the next month.
     */
    fun formatDateToYYYYMMDD(dateString: String): String {
        return try {
            val inputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date!!)
        } catch (e: Exception) {
            dateString
        }
    }
    
    /**
     * The veg and jain flags come from prefs.vegfood and prefs.is_jain_option_internal rather than
     * from a filter argument. The result or failure goes to fetchMenuListResponse or
     * fetchMenuListFailure on Main.
     */
    fun fetchMenuListApi(
        currentPage: Int,
        menuId: String,
        from: String,
        sizeId: String,
        categoryId: String,
        subCategoryId: String,
        comboId: Int
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val paramObject = buildBaseParams().apply {
                    put("access_token", prefs.token)
                    put("category_id", categoryId)
                    put("is_veg", prefs.vegfood.toString())
                    put("page_no", currentPage)
                    put("branch_id", prefs.branchid)
                    put("restaurant_id", prefs.restaurentid)
                    put("searchitem", "")
                    put("sub_category_id", subCategoryId)
                    put("user_device_id", prefs.deviceID)
                    put("user_id", prefs.userid)
                    put("user_type", "pos")
                    put("menu_id", menuId)
                    put("size_id", sizeId)
                    put("is_combo", if (from == "ComboAdd") "Y" else "N")
                    put("timezone", prefs.timeZoneId)
                    put("is_jain", prefs.is_jain_option_internal.toString())
                }
                val res = api.posMenuListApi(toJson(paramObject))?.let { execSync(it) }
                withContext(Dispatchers.Main) { fetchMenuListResponse(res) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { fetchMenuListFailure(e) }
            }
        }
    }
    /**
     * timezone is put twice, and JSONObject.put replaces the first value, so prefs.timeZoneId is
     * what gets sent. onSuccess runs only when success() is "Y"; an exception produces no message.
     */
    fun saveNote(cartID: String, notes: String, onSuccess: () -> Unit = {}) {
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val params = buildBaseParams().apply {

                    put("access_token", prefs.token)

                    put("branch_id",prefs.branchid)
                    put("restaurant_id",prefs.restaurentid)

                    put("user_device_id", prefs.deviceID)
                    put("user_id", prefs.userid)
                    put("temp_order_id",  prefs.tempOrderNumber)
                    put("user_type",  "pos")
                    put("timezone",  "1")
                    put("cart_id",  cartID)
                    put("notes",  notes)
                    put("timezone",  prefs.timeZoneId)
                }

                val res = api.posItemNoteApi(toJson(params))?.let { execSync(it) }
                withContext(Dispatchers.Main) {
                    if (res?.success() == "Y") {
                        onSuccess()
                    } else {
                        _errorMessage.value = res?.message ?: ""
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { }
            }
        }
    }
    /**
     * The orderType parameter shadows the field. The cart id is read before the coroutine starts,
     * so a later setCartId does not affect this request.
     */
    fun checkout(
        orderType: String,
        pickupDate: String = "",
        pickupTime: String = "",
        onReadyForPayment: () -> Unit,
        onError: (String) -> Unit
    ) {
        val cart = _cartId.value
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put("access_token",       prefs.token)
                    put("customer_id",        customerId)
                    put("is_qsr",             "N")
                    put("is_repeat",          "N")
                    // The cart id is used only when tempOrderNumber is null; an empty temp order
                    // number is still sent as is.
                    put("order_cart_id",      prefs.tempOrderNumber ?: cart)
                    put("order_type",         orderType)
                    put("pickup_date",        pickupDate)
                    put("pickup_time",        pickupTime)
                    put("user_device_id",     prefs.deviceID)
                    put("timezone",  prefs.timeZoneId)

                    put("user_type",          "pos")

                }
                val apiCall = api.posCheckoutApi(toJson(params))
                val res = apiCall?.let { execSync(it) }
                withContext(Dispatchers.Main) {
                    if (res?.success() == "Y") onReadyForPayment()
                    else onError(res?.message ?: "")
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { onError(e.message ?: "") }
            }
        }
    }
    /**
     * Phone numbers shorter than 4 characters return at once with no request and no onResult call.
     * Exceptions are swallowed, so onResult is then never called.
     */
    fun lookupCustomer(phone: String, countryCode: String, onResult: (String) -> Unit) {

        if(phone.length<4)return
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put("access_token",   prefs.token)
                    put("user_device_id", prefs.deviceID)
                    put("country_code",   countryCode)
                    put("user_number",    phone)
                    put("user_type",      "pos")
                }
                val apiCall = api.customerdata(toJson(params))
                val res = apiCall?.let { execSync(it) }
                withContext(Dispatchers.Main) { lookupCustomerResult(res, onResult) }
            } catch (e: Exception) { /* silently ignore */ }
        }
    }
    /**
     * Requests a new order number using the current order type, customer and address, with the
     * current date (dd-MM-yyyy) and time (HH:mm).
     */
    fun getOrderNumber() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val now      = java.util.Date()
                val date = DateUtils.getDateString(now,"dd-MM-yyyy") ?:""
                val time = DateUtils.getDateString(now,"HH:mm" ) ?:""

                val params = buildBaseParams().apply {
                    put( "restaurant_id", prefs.restaurentid)
                    put( "branch_id",  prefs.branchid)
                    // An empty orderType is sent as "Delivery".
                    if(orderType.equals("")) put("order_type",  "Delivery")
                    else put("order_type", orderType)

                    put( "pickup_date",  date)
                    put( "pickup_time",  time)
                    put( "customer_id", customerId)
                    put( "timezone", "")
                    put( "address_id"  , addressId)

                    put("access_token",  prefs.token)
                    put( "user_device_id",  prefs.deviceID)
                    put( "user_id", prefs.userid)
                    // Sent as a JSON boolean, true only when orderType is exactly "QSR", unlike
                    // the "Y"/"N" strings used elsewhere.
                    put("is_qsr",orderType.equals("QSR"))
                    put( "user_type",   "pos")

                }
                // This call returns the response directly; a null response skips
                // handleOrderCountResponse.
                val res = api.orderNumberQSRsApi(toJson(params))

                // Once the number is stored, initOrder reloads the cart instead of requesting a new number.
                withContext(Dispatchers.Main) { res?.let { handleOrderCountResponse(it) } }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { _errorMessage.value = e.message ?: "" }
            }
        }
    }
    /**
     * Voids the current cart. The amount comes from the loaded cart's itemTotal, and "0" is sent
     * when no cart has been loaded.
     */
    fun voidOrder(onSuccess: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val params = buildBaseParams().apply {
                    put("cart_id", _cartId.value)
                    put("user_id",prefs.userid)
                    put("access_token",prefs.token)
                    put("user_type","pos")
                    put("timezone",prefs.timeZoneId)

                    put("branch_id", prefs.branchid)
                    put("user_device_id" ,  prefs.deviceID)
                    put("restaurant_id",prefs.restaurentid)
                    put("order_number", prefs.tempOrderNumber)


                    if (cartItems.value != null) {
                        put("total_void_amount",  cartItems.value?.itemTotal)
                    }
                    else
                    {
                        put("total_void_amount",  "0")
                    }

                }
                val res = api.posOrderVoidApi(toJson(params))?.let { execSync(it) }
                withContext(Dispatchers.Main) { voidOrderResult(res, onSuccess) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { voidOrderFailure(e) }
            }
        }
    }


    /**
     * Converts an org.json object to Gson's JsonObject through its string form; the cast holds
     * because a JSONObject always serializes to a JSON object.
     */
    internal fun toJson(jsonObject: JSONObject): JsonObject =
        JsonParser.parseString(jsonObject.toString()) as JsonObject

    /**
     * Supplies the five common fields. Callers often put the same keys again, and put replaces the
     * earlier value; for example, addToCart overrides user_type with "pos". JSONObject.put with a
     * null value removes the key, so a null preference is left out of the request.
     */
    internal fun buildBaseParams(): JSONObject = JSONObject().apply {
        put("user_id",       prefs.userid)
        put("restaurant_id", prefs.restaurentid)
        put("branch_id",     prefs.branchid)
        put("user_type",     prefs.usertype)
        put("access_token",  prefs.token)
    }
}
