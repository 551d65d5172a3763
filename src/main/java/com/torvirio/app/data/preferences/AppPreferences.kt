/*
 * Persists app settings in the user tree of java.util.prefs, in one node chosen by this object's
 * package. Values are stored as strings or booleans, and objects and lists are stored as Gson JSON
 * strings. initialize must run before any other member, because every accessor goes straight to
 * that node without caching. Each property pairs a fixed key literal and a read default with
 * getString/putString or getBoolean/putBoolean. The JSON helpers share one Gson instance and turn
 * absent or unparsable data into null or an empty list instead of throwing.
 */
package com.torvirio.app.data.preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.prefs.Preferences

/**
 * Preferences using java.util.prefs.Preferences
 */
object AppPreferences {

    /**
     * Bound only by initialize; touching any member that reads or writes it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: Preferences
    /**
     * One shared Gson instance is used for every object and list, so all of them follow its
     * default field naming and null handling.
     */
    private val gson = Gson()

    /**
     * Must be called once before any read or write; calling it again rebinds to the same node for
     * this package, so existing values stay visible.
     */
    @Suppress
    fun initialize( ) {
        prefs = Preferences.userNodeForPackage(AppPreferences::class.java)
    }

    // Clear Preferences
    fun clearPreferences() {
        // Removes every key in this node, including the per-store order types and JSON entries, so
        // every property then reads back its getter default.
        prefs.clear()
    }

    // ========================
    // Object Storage (Gson)
    // ========================
    @Suppress
    fun <T> putObject( key: String, value: T) {
         
        // The value is stored as a JSON string; a java.util.prefs value longer than
        // Preferences.MAX_VALUE_LENGTH makes put throw IllegalArgumentException, so very large
        // objects cannot be saved this way.
        prefs.put(key, gson.toJson(value))
    }

    /**
     * Passing null as the default means an absent key returns null at once, without reaching Gson.
     */
    fun <T> getObject( key: String,  clazz: Class<T>): T? {
        val json = getString(key, null) ?: return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            // A stored string that no longer fits clazz, for example after the class's fields
            // change, is read as null rather than failing the caller.
            null
        }
    }
 

    @Suppress
    fun <T> putList( key: String, list: List<T>?) {
         
        // Gson writes a null list as the JSON literal null, which getList later reads back as an
        // empty list.
        prefs.put(key, gson.toJson(list))
    }

    @Suppress
    fun <T> getList( key: String, clazz: Class<T>): List<T> {
        // Builds List<clazz> at runtime so Gson creates elements of clazz; with a raw List type,
        // object elements would come back as maps instead.
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return try {
            // Never returns null: both a null parse result and any exception give a new empty
            // mutable list, so callers cannot tell "never saved" apart from "saved empty".
            gson.fromJson(getString(key, ""), type) ?: mutableListOf()
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    fun removeKey(key: String) {
        // Removing a key that does not exist does nothing; afterwards the matching property
        // returns its getter default.
        prefs.remove(key)
    }

    // ========================
    // Generic getter/setter
    // ========================
    fun getString( key: String?,  defaultValue: String?): String? {
        // For a non-null key, returns the stored string, or defaultValue when the key is absent.
        return prefs.get(key ?: defaultValue, defaultValue)
    }
    @Suppress("WARNINGS")
    fun putString( key: String,  value: String?) {
        // java.util.prefs rejects null values, so null is stored as an empty string; a String
        // property set to null therefore reads back "" rather than its getter default.
        prefs.put(key, value ?: "")
    }

    fun getBoolean( key: String,  defaultValue: Boolean) : Boolean {
        // java.util.prefs reads the stored text as true or false, ignoring case, and any other
        // stored text yields defaultValue.
        return prefs.getBoolean(key, defaultValue)
    }

    fun putBoolean( key: String,  value: Boolean) {
        // Stored as the text "true" or "false" under the key, so getString on the same key returns
        // that text.
        prefs.putBoolean(key, value)
    }

    // ========================
    // Preference Constants as properties
    // ========================

    var redirectionOrderType: String?
        get() = getString("redirection_order", "")
        set(v) = putString("redirection_order", v)

    /**
     * Each property's key literal is the persisted identity: renaming it orphans values already
     * saved. When the key is absent this one reads "N", but after usbPrinter = null it reads ""
     * because of putString.
     */
    var usbPrinter: String?
        get() = getString("usbPrinter", "N")
        set(v) = putString("usbPrinter", v)

    var backOfficeUrl: String?
        get() = getString("back_office_url", "")
        set(v) = putString("back_office_url", v)

    var erpUrl: String?
        get() = getString("erp_url", "")
        set(v) = putString("erp_url", v)

    var erpUSer: String?
        get() = getString("erp_user", "")
        set(v) = putString("erp_user", v)

    var usbPrintername: String?
        get() = getString("usbPrintername", "")
        set(v) = putString("usbPrintername", v)

    var EPSON_SDK_Print: String?
        get() = getString("printcheck", "")
        set(v) = putString("printcheck", v)

    var PRINT_KICHAN: String?
        get() = getString("print_kichan_K", "")
        set(v) = putString("print_kichan_K", v)

    var isNFC: String?
        get() = getString("is_nfc", "")
        set(v) = putString("is_nfc", v)

    var isRFID: String?
        get() = getString("is_rfid", "")
        set(v) = putString("is_rfid", v)

    var deviceID: String?
        get() = getString("userdeviceid", "")
        set(v) = putString("userdeviceid", v)

    var restaurant_image: String?
        get() = getString("restaurant_image", "")
        set(v) = putString("restaurant_image", v)

    var restaurant_name: String?
        get() = getString("restaurant_name", "")
        set(v) = putString("restaurant_name", v)

    var GST_NO: String?
        get() = getString("gst_no", "")
        set(v) = putString("gst_no", v)

    var restaurantMsg: String?
        get() = getString("restaurant_msg", "")
        set(v) = putString("restaurant_msg", v)

    /**
     * Reads "1" only while the key is absent, so a stored empty string is returned as is.
     */
    var timeZoneId: String?
        get() = getString("timeZoneId", "1")
        set(v) = putString("timeZoneId", v)

    var fcm_token: String?
        get() = getString("firebase_token", "")
        set(v) = putString("firebase_token", v)

    /**
     * Backed by getBoolean, so a missing key or unreadable stored text reads as false.
     */
    var isLogin: Boolean
        get() = getBoolean("isLogin", false)
        set(v) = putBoolean("isLogin", v)

    var isPinLogin: Boolean
        get() = getBoolean("isPinLogin", false)
        set(v) = putBoolean("isPinLogin", v)

    var userid: String?
        get() = getString("userid", "")
        set(v) = putString("userid", v)

    var usertype: String?
        get() = getString("usertype", "")
        set(v) = putString("usertype", v)

    var roleid: String?
        get() = getString("roleid", "")
        set(v) = putString("roleid", v)

    var customeraddressid: String?
        get() = getString("customeraddressid", "")
        set(v) = putString("customeraddressid", v)

    var restaurentid: String?
        get() = getString("restaurentid", "")
        set(v) = putString("restaurentid", v)

    var branchid: String?
        get() = getString("branchid", "")
        set(v) = putString("branchid", v)

    var token: String?
        get() = getString("token", "")
        set(v) = putString("token", v)

    var vegfood: String?
        get() = getString("veg", "")
        set(v) = putString("veg", v)

    /**
     * The setter's null-to-empty mapping gives the same result as putString's own, so null is
     * stored as "".
     */
    var is_jain_option: String?
        get() = getString("is_jain_option", "")
        set(v) = putString("is_jain_option", v ?: "")

    var is_jain_option_internal: String?
        get() = getString("is_jain_option_in", "")
        set(v) = putString("is_jain_option_in", v ?: "")

    var tillreport: String?
        get() = getString("tillR", "")
        set(v) = putString("tillR", v)

    var loyaltyData: String?
        get() = getString("LOYALTY", "")
        set(v) = putString("LOYALTY", v)

    var referalcode: String?
        get() = getString("refreal_code", "")
        set(v) = putString("refreal_code", v)

    var created_date: String?
        get() = getString("created_date", "")
        set(v) = putString("created_date", v)

    /**
     * The key is the literal text shown. Keys such as this one, "0", "1" and "4" are separate
     * entries and do not refer to positions.
     */
    var tempOrderNumber: String?
        get() = getString("12685", "")
        set(v) = putString("12685", v)

    /**
     * Unlike the other String properties, this getter defaults to null and assigning null removes
     * the key, so "absent" stays different from an empty JSON string.
     */
    var pendingOrderJson: String?
        get() = getString("pendingOrderJson", null)
        set(v) = if (v != null) putString("pendingOrderJson", v) else prefs.remove("pendingOrderJson")

    var promoCode: String?
        get() = getString("promocode", "")
        set(v) = putString("promocode", v)

    var orderNumber: String?
        get() = getString("0", "")
        set(v) = putString("0", v)

    var isnotification: String?
        get() = getString("isnotification", "")
        set(v) = putString("isnotification", v)

    var fullname: String?
        get() = getString("fullname", "")
        set(v) = putString("fullname", v)

    var isCombo: String?
        get() = getString("is_combo", "")
        set(v) = putString("is_combo", v)

    var checkpayment: String?
        get() = getString("checkpayment", "")
        set(v) = putString("checkpayment", v)

    var chekmenul: String?
        get() = getString("checkmanul", "")
        set(v) = putString("checkmanul", v)

    var isenablescanner: String?
        get() = getString("isenablescanner", "")
        set(v) = putString("isenablescanner", v)

    var isitcboardmode: String?
        get() = getString("isitcboardmode", "")
        set(v) = putString("isitcboardmode", v)

    var isenablepinpad: String?
        get() = getString("isenablepinpad", "")
        set(v) = putString("isenablepinpad", v)

    var isenabledatacap: String?
        get() = getString("isenabledatacap", "")
        set(v) = putString("isenabledatacap", v)

    var isMerchantID: String?
        get() = getString("isMerchantID", "")
        set(v) = putString("isMerchantID", v)

    var isqsrmode: String?
        get() = getString("Ye", "")
        set(v) = putString("Ye", v)

    var isenablecashPayment: String?
        get() = getString("isenablecashPayment", "")
        set(v) = putString("isenablecashPayment", v)

    var isenablecreditPayment: String?
        get() = getString("isenablecreditPayment", "")
        set(v) = putString("isenablecreditPayment", v)

    var isenabledebitPayment: String?
        get() = getString("isenabledebitPayment", "")
        set(v) = putString("isenabledebitPayment", v)

    var isenablegiftCardPayment: String?
        get() = getString("isenablegiftCardPayment", "")
        set(v) = putString("isenablegiftCardPayment", v)

    var isenablepartialAuthPayment: String?
        get() = getString("isenablepartialAuthPayment", "")
        set(v) = putString("isenablepartialAuthPayment", v)

    var isenableTableNumber: String?
        get() = getString("isenableTableNumber", "")
        set(v) = putString("isenableTableNumber", v)

    /**
     * Reads and writes the "username" entry.
     */
    var userimage: String?
        get() = getString("username", "")
        set(v) = putString("username", v)

    var tablereservation: String?
        get() = getString("table_reservation", "")
        set(v) = putString("table_reservation", v)

    var giftCardManagment: String?
        get() = getString("gift_card_managment", "")
        set(v) = putString("gift_card_managment", v)

    var cloudMenu: String?
        get() = getString("cloud_menu", "")
        set(v) = putString("cloud_menu", v)

    var localCloud: String?
        get() = getString("cloud", "")
        set(v) = putString("cloud", v)

    var pictime: String?
        get() = getString("pictime", "")
        set(v) = putString("pictime", v)

    var email: String?
        get() = getString("useremail", "")
        set(v) = putString("useremail", v)

    var countrycode: String?
        get() = getString("country_code", "")
        set(v) = putString("country_code", v ?: "")

    var countrycodename: String?
        get() = getString("country_code_name", "")
        set(v) = putString("country_code_name", v ?: "")

    /**
     * Shares the "currency_change_data" entry with currency, so a write through either property is
     * seen by both.
     */
    var currencychangedata: String?
        get() = getString("currency_change_data", "")
        set(v) = putString("currency_change_data", v ?: "")

    var is_veg_data: String?
        get() = getString("is_veg_data", "")
        set(v) = putString("is_veg_data", v ?: "")

    var is_nonveg_data: String?
        get() = getString("is_nonveg_data", "")
        set(v) = putString("is_nonveg_data", v ?: "")

    var activedatacount: String?
        get() = getString("ACTIVEDATACOUNT", "")
        set(v) = putString("ACTIVEDATACOUNT", v ?: "")

    var contactNumber: String?
        get() = getString("contact_number", "")
        set(v) = putString("contact_number", v)

    var enableEmployeesToSetTill: String?
        get() = getString("Y", "")
        set(v) = putString("Y", v)

    var CDSsetting: String?
        get() = getString("cdssetting", "")
        set(v) = putString("cdssetting", v)

    var wallet_tv: String?
        get() = getString("walletaount", "")
        set(v) = putString("walletaount", v)

    var CDSsettingtmp: String?
        get() = getString("CDSsettingtmp", "")
        set(v) = putString("CDSsettingtmp", v)

    var settingrespnse: String?
        get() = getString("settingres", "")
        set(v) = putString("settingres", v)

    var setDefaultTillAsGlobal: String?
        get() = getString("Yq", "")
        set(v) = putString("Yq", v)

    var askToSetTillWhenClockin: String?
        get() = getString("Ya", "")
        set(v) = putString("Ya", v)

    var enableCashDrop: String?
        get() = getString("Yw", "")
        set(v) = putString("Yw", v)

    var drawerDineIn: String?
        get() = getString("Ys", "")
        set(v) = putString("Ys", v)

    var askToCustomerName: String?
        get() = getString("Yd", "")
        set(v) = putString("Yd", v)

    var printFutureOrder: String?
        get() = getString("Yr", "")
        set(v) = putString("Yr", v)

    var requiredPhoneNumberForDineinOrder: String?
        get() = getString("Yt", "")
        set(v) = putString("Yt", v)

    var askCustomerNameIfPhoneNumberIsNotRequired: String?
        get() = getString("Yg", "")
        set(v) = putString("Yg", v)

    var drawerBartab: String?
        get() = getString("Yf", "")
        set(v) = putString("Yf", v)

    var selectedSize: String?
        get() = getString("1", "")
        set(v) = putString("1", v)

    var orderType: String?
        get() = getString("Yy", "")
        set(v) = putString("Yy", v)

    var orderTypeDinein: String?
        get() = getString("Y2", "")
        set(v) = putString("Y2", v)

    var orderTypeTakeout: String?
        get() = getString("Y6", "")
        set(v) = putString("Y6", v)

    var orderTypeDelivery: String?
        get() = getString("Y56", "")
        set(v) = putString("Y56", v)

    /**
     * The key is a fixed literal and stays the same; the value read back is whatever the setter
     * last stored under it.
     */
    var kitchenPrinterIPAddress: String?
        get() = getString("192.168.1.19", "")
        set(v) = putString("192.168.1.19", v)

    var loyaltyamount: String?
        get() = getString("LOYALTYAMOUNT", "")
        set(v) = putString("LOYALTYAMOUNT", v)

    var receiptPrinterIPAddress: String?
        get() = getString("192.168.1.21", "")
        set(v) = putString("192.168.1.21", v)

    /**
     * The key literal is only an identifier, so changing it loses the value already saved under
     * it.
     */
    var receiptTargetPrinter: String?
        get() = getString("TCP:3C:3F:5C:9L", "")
        set(v) = putString("TCP:3C:3F:5C:9L", v)

    var kitchenTargetPrinter: String?
        get() = getString("TCP:3C:3F:5C:9W", "")
        set(v) = putString("TCP:3C:3F:5C:9W", v)

    var labelPrinterIPAddress: String?
        get() = getString("192.168.1.47", "")
        set(v) = putString("192.168.1.47", v)

    var labelTargetPrinter: String?
        get() = getString("TCPS:DC:CD:2F:FC:ED:E8", "")
        set(v) = putString("TCPS:DC:CD:2F:FC:ED:E8", v)

    var pinPadIPAddress: String?
        get() = getString("192.168.1.24", "")
        set(v) = putString("192.168.1.24", v)

    var pinPadPortAddress: String?
        get() = getString("pinPadPortAddress", "")
        set(v) = putString("pinPadPortAddress", v)

    /**
     * Stored as a string; callers that need a count must parse it, and an unset value reads as "".
     */
    var spamCount: String?
        get() = getString("4", "")
        set(v) = putString("4", v)

    var autoAccept: String?
        get() = getString("AutoAccept", "")
        set(v) = putString("AutoAccept", v)

    var POS_OFFLINE: String?
        get() = getString("pos_offline", "")
        set(v) = putString("pos_offline", v)

    var local_Order: String?
        get() = getString("local_order_id", "")
        set(v) = putString("local_order_id", v)

    var kioskName: String?
        get() = getString("Kiosk_Name", "")
        set(v) = putString("Kiosk_Name", v)

    var captainName: String?
        get() = getString("Captain_Name", "")
        set(v) = putString("Captain_Name", v)

    var captainIp: String?
        get() = getString("Captain_ip", "")
        set(v) = putString("Captain_ip", v)

    var menual: String?
        get() = getString("menualBO", "")
        set(v) = putString("menualBO", v)

    var CDSip: String?
        get() = getString("CDSip", "")
        set(v) = putString("CDSip", v)

    var print_receipt_Kitchen_POS: String?
        get() = getString("print_receipt_Kitchen_POS", "")
        set(v) = putString("print_receipt_Kitchen_POS", v)

    var tableId: String?
        get() = getString("tableId", "")
        set(v) = putString("tableId", v)

    var payTablePaymentAmount: String?
        get() = getString("payTablePaymentAmount", "")
        set(v) = putString("payTablePaymentAmount", v)

    var tableNo: String?
        get() = getString("tableNo", "")
        set(v) = putString("tableNo", v)

    /**
     * Same entry as currencychangedata, but this setter passes null straight to putString, which
     * also stores "", so both setters end up storing the same value.
     */
    var currency: String?
        get() = getString("currency_change_data", "")
        set(v) = putString("currency_change_data", v)

    // Read-only aliases
    val restaurantName: String?
        get() = restaurant_name

    /**
     * Reads the "branch_name" entry directly; this object has no setter for it.
     */
    val branchName: String?
        get() = getString("branch_name", "")

    /**
     * Delegates to fullname, so it follows the "fullname" entry and reads "" when that entry is
     * unset or was set to null.
     */
    val userName: String?
        get() = fullname

    /** The store whose order types OrderTypeScreen shows: the logged-in branch. */
    fun getStoreId(): String? = branchid

    /** The order types (pos-order-type) last loaded for [storeId]; null until OrderTypeLoader stores them. */
    fun getOrderType(storeId: String): com.torvirio.app.data.model.table.OrderType? =
        getObject("orderType_$storeId", com.torvirio.app.data.model.table.OrderType::class.java)

    /**
     * The key is built from the store id, so storeId "7" reads and writes "orderType_7" and each
     * store's order types are kept apart; the value goes through putObject, with its size limit.
     */
    fun setOrderType(storeId: String, orderType: com.torvirio.app.data.model.table.OrderType) =
        putObject("orderType_$storeId", orderType)
}
