/*
 * Builds JSON request bodies for table reservation calls and sends them through the shared
 * Retrofit client on the IO dispatcher, turning each reply into an ApiResult. Most methods start
 * from baseParams, add their own fields, convert the org.json object to a Gson JsonObject and
 * treat code 200 as success. A null reply becomes Error(500) where handled, and a thrown exception
 * becomes Error(0), or Error(-1) in the two assign-table methods. Dates arrive as dd-MM-yyyy and
 * are rewritten to yyyy-MM-dd by convertDate before sending. The class keeps no mutable state, and
 * session values are read from AppPreferences each time a body is built.
 */
package com.torvirio.app.repositories

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.AssignTableListResponse
import com.torvirio.app.data.model.table.CustomerLookupResponse
import com.torvirio.app.data.model.table.ReservationListResponse
import com.torvirio.app.data.model.table.SlotCheckResponse
import com.torvirio.app.data.model.table.TableBookResponse
import com.torvirio.app.data.model.table.TimeTableResponse
import com.torvirio.app.data.preferences.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

class TableReservationRepository {

    /**
     * The client instance is fetched once when the repository is constructed and reused for every
     * call below.
     */
    private val api = RetrofitClient.getInstance()

    // ── Base params shared across most API calls ──────────────────────────────
    private fun baseParams(): JSONObject = JSONObject().apply {
        // Preferences are read each time baseParams is called, so a token or branch changed after
        // construction is picked up on the next request.
        put("access_token",       AppPreferences.token)
        put("branch_id",          AppPreferences.branchid)
        put("restaurant_id",      AppPreferences.restaurentid)
        put("user_device_id",     AppPreferences.deviceID)
        put("user_id",            AppPreferences.userid)
        put("user_type",          "pos")
        // Later puts of the same key replace this value: getReservations overwrites it with "1",
        // and bookTable writes the same preference value again.
        put("timezone",   AppPreferences.timeZoneId)
    }

    /**
     * The API methods take a Gson JsonObject, so the org.json object is serialised to text and
     * re-parsed; a JSONObject always prints as an object, so the cast matches.
     */
    private fun JSONObject.toJson(): JsonObject =
        JsonParser.parseString(toString()) as JsonObject

    // ── Date helper ───────────────────────────────────────────────────────────
    private fun convertDate(
        input: String,
        from: String = "dd-MM-yyyy",
        to: String = "yyyy-MM-dd"
    ): String = try {
        // New formatters are made on every call rather than shared, since SimpleDateFormat keeps
        // internal state and these calls run on IO pool threads.
        val parser    = SimpleDateFormat(from, Locale.getDefault())
        val formatter = SimpleDateFormat(to,   Locale.getDefault())
        // With the defaults, "05-03-2024" parses as 5 March and is formatted as "2024-03-05".
        formatter.format(parser.parse(input)!!)
    } catch (e: Exception) {
        // Any parse failure, such as an empty or malformed string, sends the input through
        // unchanged instead of failing the request.
        input  // fallback return as-is
    }

    // ── 1. TABLE RESERVATION LIST ─────────────────────────────────────────────
    suspend fun getReservations(
        status: String,
        searchDate: String = ""   // dd-MM-yyyy format or empty for all
    ): ApiResult<ReservationListResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("status",      status)
                // An empty searchDate sends an empty searchText and is not passed to convertDate.
                put("searchText",  if (searchDate.isNotEmpty()) convertDate(searchDate) else "")
                // This replaces the timezone preference value that baseParams put under the same
                // key.
                put("timezone",    "1")
            }
            // return@withContext leaves the whole block, so a null reply yields Error(500) before
            // any code is read.
            val r = api.tableReservationList(params.toJson()) ?: return@withContext ApiResult.Error(500, "Empty response")
            if (r.code == 200) ApiResult.Success(r)
            else               ApiResult.Error(r.code, r.message)
        } catch (e: Exception) {
            // Code 0 marks a local exception, such as a network or parsing failure, as distinct
            // from a server code.
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }


    // ── 2. TIME AND TABLE LIST ────────────────────────────────────────────────
    suspend fun getTimeAndTableList(
        selectedDate: String,       // dd-MM-yyyy
        bookingFor: String,
        bookBy: String,
        noOfPerson: String,
        selectedTimes: List<String>,
        selectedTableIds: List<Int>
    ): ApiResult<TimeTableResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("selected_date",       convertDate(selectedDate))
                put("booking_for",         bookingFor)
                put("book_by",             bookBy)
                put("no_of_person",        noOfPerson)
                // Lists keep their order in the JSON array, and an empty list is sent as [].
                put("selected_time",       JSONArray().apply { selectedTimes.forEach { put(it) } })
                put("selected_table_id",   JSONArray().apply { selectedTableIds.forEach { put(it) } })
            }
            val r = api.timeTableList(params.toJson()) ?: return@withContext ApiResult.Error(500, "Empty response")
            if (r.code == 200) ApiResult.Success(r)
            else               ApiResult.Error(r.code, r.message)
        } catch (e: Exception) {
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }

    // ── 3. BOOK TABLE ─────────────────────────────────────────────────────────
    suspend fun bookTable(
        selectedDate: String,
        bookingFor: String,
        bookBy: String,
        selectedTimes: List<String>,
        selectedTableIds: List<Int>,
        countryCode: String,
        customerNumber: String,
        customerName: String,
        noOfPerson: String,
        bookingAmount: String,
        bookingPaymentType: String
    ): ApiResult<TableBookResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("selected_date",          convertDate(selectedDate))
                put("booking_for",            bookingFor)
                put("book_by",                bookBy)
                put("selected_time",          JSONArray().apply { selectedTimes.forEach { put(it) } })
                put("selected_table_id",      JSONArray().apply { selectedTableIds.forEach { put(it) } })
                put("country_code",           countryCode)
                put("customer_number",        customerNumber)
                put("customer_name",          customerName)
                put("no_of_person",           noOfPerson)
                put("booking_amount",         bookingAmount)
                put("booking_payment_type",   bookingPaymentType)
                // No customer id is passed here; the customer is described only by country code,
                // number and name.
                put("customer_id",            "")
                // baseParams already holds this key with the same value, so this put leaves the
                // body unchanged.
                put("timezone",          AppPreferences.timeZoneId)
            }
            val r = api.bookTable(params.toJson()) ?: return@withContext ApiResult.Error(500, "Empty response")
            if (r.code == 200) ApiResult.Success(r)
            else               ApiResult.Error(r.code, r.message)
        } catch (e: Exception) {
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }

    // ── 4. CANCEL RESERVATION ─────────────────────────────────────────────────
    suspend fun cancelBooking(
        orderId: String,
        tableId: String,
        paymentAmount: String,
        paymentType: String
    ): ApiResult<BasicResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("status",              "cancel")
                put("order_id",            orderId)
                put("table_id",            tableId)
                put("payment_type",        paymentType)
                put("payment_amount",      paymentAmount)
            }
            // The null reply is handled inside the when rather than with an early return.
            val r = api.cancelBooking(params.toJson())
            when {
                r == null -> ApiResult.Error(500, "Empty response")
                r.code == 200 -> ApiResult.Success(r)
                else -> ApiResult.Error(r.code ?: 500, r.message ?: "Error")
            }
        } catch (e: Exception) {
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }

    // ── 5. CUSTOMER LOOKUP (by mobile number) ─────────────────────────────────
    suspend fun lookupCustomer(
        mobileNumber: String,
        countryCode: String
    ): ApiResult<CustomerLookupResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("country_code",  countryCode)
                put("user_number",   mobileNumber)
            }
            val r = api.lookupCustomer(params.toJson()) ?: return@withContext ApiResult.Error(500, "Empty response")
            when (r.code) {
                200 -> ApiResult.Success(r)
                // Code 201 becomes an Error with its own message, so callers can tell an unknown
                // number from other failures by checking for 201.
                201 -> ApiResult.Error(201, "New customer")   // not found
                else -> ApiResult.Error(r.code, r.message)
            }
        } catch (e: Exception) {
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }

    // ── 6. SLOT CONFLICT CHECK BEFORE BOOKING ─────────────────────────────────
    suspend fun checkSlotConflict(
        selectedDate: String,
        selectedTimes: List<String>
    ): ApiResult<SlotCheckResponse> = withContext(Dispatchers.IO) {
        try {
            // This body is built without baseParams, so it carries no access token, device or user
            // fields, only branch, restaurant and timezone.
            val body = JSONObject().apply {
                put("selected_date",   convertDate(selectedDate))
                put("selected_time",   JSONArray().apply { selectedTimes.forEach { put(it) } })
                put("branch_id",       AppPreferences.branchid)
                put("restaurant_id",   AppPreferences.restaurentid)
                put("timezone",  AppPreferences.timeZoneId)
            }.toJson()
            val r = api.posCurentSlotChckApi(body) ?: return@withContext ApiResult.Error(500, "Empty response")
            when (r.code) {
                200 -> ApiResult.Success(r)
                // Unlike lookupCustomer, a 201 here keeps the server's message.
                201 -> ApiResult.Error(201, r.message)
                else -> ApiResult.Error(r.code, r.message)
            }
        } catch (e: Exception) {
            ApiResult.Error(0, e.localizedMessage ?: "Network error")
        }
    }

    // ── 7. Assign Table list ──────────────────────────────────────────────────
    suspend fun getAssignTableList(orderId: String): ApiResult<AssignTableListResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("order_id", orderId)
            }

            // The API returns a Call that is executed synchronously here, which blocks only the IO
            // dispatcher thread; a null Call leaves response null and falls to the error branch.
            val response = api.assigntablenew(params.toJson())?.execute()

            // A reply whose code is not 200 is a refusal, with the server's message.
            if (response != null && response.isSuccessful && response.body()?.code == 200)
                // body() is non-null here because its code was just read as 200.
                ApiResult.Success(response.body()!!)
            else
                ApiResult.Error(response?.body()?.code ?: response?.code() ?: -1,
                    response?.body()?.message ?: response?.errorBody()?.string() ?: "Failed to load tables")

        } catch (e: Exception) {
            // Exceptions here report -1 rather than the 0 used by the earlier methods.
            ApiResult.Error(-1, e.localizedMessage ?: "Something went wrong")
        }
    }

    // ── 8. Assign Table Assign now ─────────────────────────────────
    suspend fun assignTable(
        orderId: String,
        tableIds: List<Int>
    ): ApiResult<BasicResponse> = withContext(Dispatchers.IO) {
        try {
            val params = baseParams().apply {
                put("order_id",       orderId)
                // Table ids go under "table_no" as a JSON array, so one or several tables can be
                // assigned in one call.
                put("table_no",       JSONArray().apply { tableIds.forEach { put(it) } })
                // Both flags are fixed to "N", so this call never goes through the waitlist or
                // shift-table paths.
                put("is_waitlist",    "N")
                put("is_shiftTable",  "N")
            }

            // This follows the same execute-and-check pattern as getAssignTableList: success needs
            // both an HTTP success status and a body code of 200.
            val response = api.posTableApi(params.toJson())?.execute()

            // A reply whose code is not 200 is a refusal, with the server's message.
            if (response != null && response.isSuccessful && response.body()?.code == 200)
                ApiResult.Success(response.body()!!)
            else
                ApiResult.Error(response?.body()?.code ?: response?.code() ?: -1,
                    response?.body()?.message ?: response?.errorBody()?.string() ?: "Failed to assign table")

        } catch (e: Exception) {
            ApiResult.Error(-1, e.localizedMessage ?: "Something went wrong")
        }
    }
}
