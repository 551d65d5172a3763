/*
 * Declares the backend HTTP contract as a Retrofit service interface. Each method binds one POST
 * path to a Gson JsonObject request body and a response model class, and the path is resolved
 * against the base URL of the Retrofit instance that creates the service. No request keys are
 * typed here, so callers build every JsonObject by hand and only the server decides which keys it
 * needs. Many paths are declared more than once: as a Call for enqueue or execute, and as a
 * suspend function for coroutines. Some of those duplicates decode the same path into different
 * model classes. Nothing is kept between calls, and every invocation builds a fresh request.
 */
package com.torvirio.app.data.api

import com.google.gson.JsonObject
import com.torvirio.app.data.model.KdsOrderResponse
import com.torvirio.app.data.model.UserDataMode
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.cart.CartFinishOrderResponse
import com.torvirio.app.data.model.cart.NewCustomPaymentResponse
import com.torvirio.app.data.model.cart.OrderCountResponse
import com.torvirio.app.data.model.cart.PlaceOrderModel
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.data.model.category.CategoryListResponse
import com.torvirio.app.data.model.login.LoginResponseModel
import com.torvirio.app.data.model.menu.MenuListResponse
import com.torvirio.app.data.model.menu.MenuSubCategoryListResponse
import com.torvirio.app.data.model.misc.ActiveListResponse
import com.torvirio.app.data.model.misc.AddNewCustomerResponse
import com.torvirio.app.data.model.misc.AddTillDataResponse
import com.torvirio.app.data.model.misc.AllDriverResponse
import com.torvirio.app.data.model.misc.AssignTableListResponse
import com.torvirio.app.data.model.misc.CDSListResponse
import com.torvirio.app.data.model.misc.CheckAddTillResponse
import com.torvirio.app.data.model.misc.CheckPauseResponse
import com.torvirio.app.data.model.misc.CheckPreparationResponse
import com.torvirio.app.data.model.misc.ClockInResponseModel
import com.torvirio.app.data.model.misc.ComboItemDbResponse
import com.torvirio.app.data.model.misc.ComboLevelResponse
import com.torvirio.app.data.model.misc.ComboMenuListResponse
import com.torvirio.app.data.model.misc.CreditResponse
import com.torvirio.app.data.model.misc.CustomPaymentResponse
import com.torvirio.app.data.model.misc.CustomerDbResponse
import com.torvirio.app.data.model.misc.CustomerDetailResponse
import com.torvirio.app.data.model.misc.DataPaytmResponse
import com.torvirio.app.data.model.misc.DriveCurrentLocationResponse
import com.torvirio.app.data.model.misc.DriverStatusResponse
import com.torvirio.app.data.model.misc.EmployeeListResponse
import com.torvirio.app.data.model.misc.GetCustomerDataResponse
import com.torvirio.app.data.model.misc.ItemDbResponse
import com.torvirio.app.data.model.misc.NewComboListResponse
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse
import com.torvirio.app.data.model.misc.NewPromoCodeResponse
import com.torvirio.app.data.model.misc.NotificationListResponse
import com.torvirio.app.data.model.misc.OfflineTableResponse
import com.torvirio.app.data.model.misc.OrderAcceptDeclineResponse
import com.torvirio.app.data.model.misc.OrderHistoryPrintResponse
import com.torvirio.app.data.model.misc.OrderTypeResponse
import com.torvirio.app.data.model.misc.POSHardWareListResponse
import com.torvirio.app.data.model.misc.PaytmResponse
import com.torvirio.app.data.model.misc.PinelabeModel
import com.torvirio.app.data.model.misc.PinelabesCancelModel
import com.torvirio.app.data.model.misc.PinelabesStatusModel
import com.torvirio.app.data.model.misc.PluCodeResponse
import com.torvirio.app.data.model.misc.PosItemNoteResponse
import com.torvirio.app.data.model.misc.PosOrderVoidResponse
import com.torvirio.app.data.model.printapiresponse.PrintApiResponse
import com.torvirio.app.data.model.misc.SettingListResponse
import com.torvirio.app.data.model.misc.StockListResponse
import com.torvirio.app.data.model.misc.TableBookResponse
import com.torvirio.app.data.model.misc.TableListModel
import com.torvirio.app.data.model.misc.TableReservationResponse
import com.torvirio.app.data.model.table.TableDataModel as Table_DataModel
import com.torvirio.app.data.model.misc.TillCloseResponse
import com.torvirio.app.data.model.misc.TillPrintReportResponse
import com.torvirio.app.data.model.misc.TillReportDetails
import com.torvirio.app.data.model.misc.TillReports
import com.torvirio.app.data.model.misc.TillUserListModel
import com.torvirio.app.data.model.misc.TimeZoneResponse
import com.torvirio.app.data.model.misc.ViewPlacedOrderResponse
import com.torvirio.app.data.model.misc.WaitListResponse
import com.torvirio.app.data.model.misc.checkCloseDayModel
import com.torvirio.app.data.model.misc.cusromer
import com.torvirio.app.data.model.report.TillReportDetailsResponse
import com.torvirio.app.data.model.report.TillReportsResponse
import com.torvirio.app.data.model.table.CustomerLookupResponse
import com.torvirio.app.data.model.misc.NewMobileOrdersResponse as PhoneOnlineOrdersResponse
import com.torvirio.app.data.model.table.ReservationListResponse
import com.torvirio.app.data.model.table.SlotCheckResponse
import com.torvirio.app.data.model.table.TableDataModel
import com.torvirio.app.data.model.table.TillReportResponse
import com.torvirio.app.data.model.table.TimeTableResponse

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit implements this interface at runtime through Retrofit.create, so the annotations are
 * the whole behaviour. Changing a path string or a response type changes the wire contract, and
 * nothing checks it against the server at compile time. Methods that return Call send nothing
 * until the caller runs enqueue or execute, and a Call can run only once, so a retry needs
 * clone(). Suspend methods send the request when invoked. They throw HttpException on a non-2xx
 * status and IOException on a network failure, so coroutine callers need their own try/catch.
 * posNewMobileOrdersApi is the only method that wraps its result in Response, so it returns
 * non-2xx replies instead of throwing.
 */
interface ApiService {
    // Authentication APIs
    @POST("pos-login")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun loginApi(@Body body: JsonObject): LoginResponseModel?

    @POST("pos_login")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun pinloginApi(@Body body: JsonObject): LoginResponseModel?


    @POST("logout")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun logoutapi(@Body logoutBuider: JsonObject): BasicResponse?

    @POST("Pos_menu_category_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun categorylistapi(@Body logoutBuider: JsonObject): Call<CategoryListResponse?>?

    @POST("Pos_menu_category_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun categorylistsapi(@Body logoutBuider: JsonObject):CategoryListResponse?

    @POST("pos_stock_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun stockListApi(@Body jsonObject: JsonObject): Call<StockListResponse>?

    @POST("pos_stock_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun stockListsApi(@Body jsonObject: JsonObject): StockListResponse?

    @POST("pos_notification_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun notificationListApi(@Body logoutBuider: JsonObject): Call<NotificationListResponse?>?

    @POST("Pos_waiting_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun waitListingApi(@Body logoutBuider: JsonObject): Call<WaitListResponse?>?

    @POST("Pos_waiting_status")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun waitListingStatusApi(@Body logoutBuider: JsonObject): Call<BasicResponse?>?

    @POST("Pos_add_waiting_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun addToWaitListingApi(@Body logoutBuider: JsonObject): Call<BasicResponse?>?

    //all driver detail
    @POST("pos_driver_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun allDriverListApi(@Body allDriverBuilder: JsonObject): Call<AllDriverResponse?>?

    @POST("pos_employee_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun posEmployeeListApi(@Body allDriverBuilder: JsonObject): Call<EmployeeListResponse?>?

    @POST("pos_employee_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun posEmployeeListsApi(@Body allDriverBuilder: JsonObject):EmployeeListResponse?

    @POST("pos_table_number_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posTableListAPICall(@Body jsonObject: JsonObject): Call<Table_DataModel?>?

    @POST("pos_existing_customer_name")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun customerdata(@Body jsonObject: JsonObject): Call<cusromer?>?

    @POST("pos_existing_customer_name")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun lookupCustomer(@Body jsonObject: JsonObject): CustomerLookupResponse?

    @POST("pos_time_table_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun timeTableList(@Body jsonObject: JsonObject): TimeTableResponse?


    @POST("pos_employee_attandnce")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun posEmployeeAttendanceApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_employee_edit")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun posEmployeeEditApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("Pos_UserRegister")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posNewUserRegistersApi(@Body allDriverBuilder: JsonObject):AddNewCustomerResponse?

    @POST("cds_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun cdsListSettingApi(@Body allDriverBuilder: JsonObject): Call<CDSListResponse?>?

    @POST("pos_get_hardware_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun hardwareSettingApi(@Body allDriverBuilder: JsonObject): Call<POSHardWareListResponse?>?

    @POST("pos_setting_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posSettingListApi(@Body allDriverBuilder: JsonObject): Call<SettingListResponse?>?

    @POST("cds_save")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun cdsSaveSettingApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_store_hardware")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posStoreSettingApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("POS_check_pause")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCheckPauseApi(@Body allDriverBuilder: JsonObject): Call<CheckPauseResponse?>?

    @POST("POS_check_preparation")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCheckPreparationApi(@Body allDriverBuilder: JsonObject): Call<CheckPreparationResponse?>?

    @POST("POS_preparation_time")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPreparationTimeApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("Pos_Pauseorder")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPauseOrderApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("Pos_new_mobile_orders")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posNewMobileOrdersApi(@Body allDriverBuilder: JsonObject): Response<NewMobileOrdersResponse?>?

    @POST("join-orders")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posJoinActiveOrdersApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("print_kitchen_order_new_test")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posNewMobileOrdersKitchenPrintApi(@Body allDriverBuilder: JsonObject): Call<PrintApiResponse?>?

    @POST("pos_assign_table_number")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPhoneANDonlineTableApi(@Body allDriverBuilder: JsonObject): Call<TableListModel?>?

    @POST("pos_assign_table")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posTableApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_current_slot_check")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun posCurentSlotChckApi(@Body allDriverBuilder: JsonObject):SlotCheckResponse?

    @POST("mark_item_as_served")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun CheckBOXPhoneOnlineAPI(@Body allDriverBuilder: JsonObject): Call<TableListModel?>?

    @POST("POS_OrderCancel")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun CencelPhoneOnlineAPI(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_table_numbers")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun GetposPhoneANDonlineTableDataApi(@Body allDriverBuilder: JsonObject): Call<TableListModel?>?

    @POST("pos_assign_table_newlist")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun assigntablenew(@Body allDriverBuilder: JsonObject): Call<AssignTableListResponse?>?

    @POST("print_delivery_order")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderHistoryPrintApi(@Body allDriverBuilder: JsonObject): Call<OrderHistoryPrintResponse?>?

    @POST("POS_OrderAcceptDecline")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderAcceptDeclineApi(@Body allDriverBuilder: JsonObject): Call<OrderAcceptDeclineResponse?>?

    @POST("urbanpiper/order/status-update")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderAcceptDeclineswiggyzomatoApi(@Body allDriverBuilder: JsonObject): Call<OrderAcceptDeclineResponse?>?

    @POST("POS_Order_Status")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderStatusApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_driver_status")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posDriverStatusApi(@Body allDriverBuilder: JsonObject): Call<DriverStatusResponse?>?

    @POST("Pos_Assign_DriverOrder")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posAssignDriverOrderApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_food_is_ready")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun GetposBUMPOrderApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_UserDetils")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posUserDetailsApi(@Body allDriverBuilder: JsonObject): Call<UserDataMode?>?

    @POST("Pos_menu_category_list_new")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posMenuCategoryListApi(@Body allDriverBuilder: JsonObject): Call<CategoryListResponse?>?

    @POST("Pos_get_customer_data")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posGetCustomerDataApi(@Body allDriverBuilder: JsonObject): Call<GetCustomerDataResponse?>?

    @POST("Pos_menu_sub_category_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posMenuSubCategoryListApi(@Body allDriverBuilder: JsonObject): Call<MenuSubCategoryListResponse?>?

    @POST("Pos_menulist")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posMenuListApi(@Body allDriverBuilder: JsonObject): Call<MenuListResponse?>?

    @POST("Pos_new_combo_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posNewComboListApi(@Body allDriverBuilder: JsonObject): Call<NewComboListResponse?>?

    @POST("pos_combo_levels")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posComboLevelsApi(@Body allDriverBuilder: JsonObject): Call<ComboLevelResponse?>?

    @POST("combo_menu_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posComboMenuListApi(@Body allDriverBuilder: JsonObject): Call<ComboMenuListResponse?>?

    @POST("check_add_till")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCheckAddTillApi(@Body allDriverBuilder: JsonObject): Call<CheckAddTillResponse?>?

    @POST("add_till_data")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posAddTillDataApi(@Body allDriverBuilder: JsonObject):AddTillDataResponse?

    @POST("active_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posActiveListApi(@Body allDriverBuilder: JsonObject): Call<ActiveListResponse?>?

    @POST("till_active")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posTillActiveApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("till_hold")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posTillHoldApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("till_close")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posTillCloseApi(@Body allDriverBuilder: JsonObject): Call<TillCloseResponse?>?

    @POST("adjust_till")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posAdjustDrawerApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("cash_drop")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posCashDropApi(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("add_pay_in_data")
    suspend fun posAddPayInDataApi(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("add_pay_out_data")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posAddPayOutDataApi(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("till_user_list")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun TempDataApi(@Body allDriverBuilder: JsonObject): TillUserListModel?

    @POST("till_report")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun tillReportApiCall(@Body allDriverBuilder: JsonObject): TillReports?

    @POST("check_close_day")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun checkCloseDayApiCall(@Body allDriverBuilder: JsonObject): checkCloseDayModel?

    @POST("emp_close_day")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun empCloseDayApi(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("print_till_report")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun tillReportPrintApi(@Body allDriverBuilder: JsonObject): TillPrintReportResponse?

    @POST("pos_order_number")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun orderNumberQSRApi(@Body allDriverBuilder: JsonObject): Call<OrderCountResponse?>?

    @POST("pos_order_number")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun orderNumberQSRsApi(@Body allDriverBuilder: JsonObject): OrderCountResponse?

    @POST("orderNewAddToCarttax")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun addToCartSimpleMenuItemApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("orderNewAddToCarttax")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun addToCartSimpleMenuItemsApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("Pos_view_cart_order_with_comboTax")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun viewCartItemApi(@Body allDriverBuilder: JsonObject): Call<ViewCartItemResponse?>?

    @POST("pos_auto_accept")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posUpdateAutoAcceptApi(@Body allDriverBuilder: JsonObject): Call<SettingListResponse?>?

    @POST("pos_order_void")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderVoidApi(@Body allDriverBuilder: JsonObject): Call<PosOrderVoidResponse?>?

    @POST("Pos_order_add_notes")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posItemNoteApi(@Body allDriverBuilder: JsonObject): Call<PosItemNoteResponse?>?

    @POST("pos_edit_modifier")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posEditModifire(@Body allDriverBuilder: JsonObject): Call<PosItemNoteResponse?>?

    @POST("order_item_qty")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posOrderItemQty(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("pos_checkout")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCheckoutApi(@Body allDriverBuilder: JsonObject): Call<NewCustomPaymentResponse?>?

    @POST("Pos_Place_Order")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPlaceOrderApi(@Body allDriverBuilder: JsonObject): Call<PlaceOrderModel?>?

    @POST("Pos_add_to_plu_code")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPluCodeApi(@Body allDriverBuilder: JsonObject): Call<PluCodeResponse?>?

    @POST("Pos_cart_finish_order")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCartFinishApi(@Body allDriverBuilder: JsonObject): Call<CartFinishOrderResponse?>?

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("Pos_cart_finish_order")
    suspend fun posCartFinishedApi(@Body allDriverBuilder: JsonObject): CartFinishOrderResponse?

    @POST("pos_view_placed_order")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posViewPlaceOrderApi(@Body allDriverBuilder: JsonObject): Call<ViewPlacedOrderResponse?>?

    @POST("Pos_add_notes")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posAddNoteDineInApi(@Body allDriverBuilder: JsonObject): Call<PosItemNoteResponse?>?

    @POST("match-promo")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posMatchPromoCodeApi(@Body allDriverBuilder: JsonObject): Call<NewPromoCodeResponse?>?

    @POST("match-promo")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posMatchPromoCodesApi(@Body allDriverBuilder: JsonObject): NewPromoCodeResponse?

    @POST("pos_checkout")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCustomPaymentListApi(@Body allDriverBuilder: JsonObject): Call<NewCustomPaymentResponse?>?

    @POST("pos_checkout")
    @Headers("Accept: application/json", "Content-Type: application/json")
    suspend fun posCustomPaymentListsApi(@Body allDriverBuilder: JsonObject):NewCustomPaymentResponse

    /**
     * This path decodes into CustomPaymentResponse, which is a different class from the
     * NewCustomPaymentResponse used by the three pos_checkout declarations above. Code that
     * handles both the checkout reply and the credit reply must therefore read different fields.
     * The outer ? on Call only forces callers to use ?. or !! on the returned object. The body
     * type is nullable as well, so both need a check before use.
     */
    @POST("storeCreditAmount")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posPaymentCreditAmount(@Body allDriverBuilder: JsonObject): Call<CustomPaymentResponse?>?

    @POST("pos_delivery_check")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posDeliveryCheckApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>?

    @POST("print_customer_order")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun posCartItemsPrintApi(@Body allDriverBuilder: JsonObject): Call<OrderHistoryPrintResponse?>?

    @POST("local_DB_for_all_item")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun allItemLocalDbApi(@Body allDriverBuilder: JsonObject): Call<ItemDbResponse?>?

    @POST("local_DB_for_combo_item")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun allComboItemLocalDbApi(@Body allDriverBuilder: JsonObject): Call<ComboItemDbResponse?>?

    @POST("new_order_history")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getOrderHistory(@Body body: JsonObject): Call<NewMobileOrdersResponse?>?

    @POST("orderNewAddToCarttax_Customize_combo")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun customiseAddCombo(@Body body: JsonObject): Call<BasicResponse?>?

            @POST("UploadBilledTransaction")
    fun pinelebsallget(@Body jsonObject: JsonObject): Call<PinelabeModel?>?

    @POST("GetCloudBasedTxnStatus")
    fun pinelebsatusget(@Body jsonObject: JsonObject): Call<PinelabesStatusModel?>?

    @POST("CancelTransaction")
    fun pinelebcencelget(@Body jsonObject: JsonObject): Call<PinelabesCancelModel?>?
    @POST("pos_get_customer_credit_data")
    fun getCustomerCreditData(@Body jsonObject: JsonObject): Call<GetCustomerDataResponse>

    @POST("pos_view_details_item_status")
    fun kdsOrderStatus(@Body jsonObject: JsonObject): Call<KdsOrderResponse>

    /**
     * getLocalCustomer and getSomeLocalCustomer post to different paths but both decode into
     * CustomerDbResponse, so the same caller-side parsing handles either result. If one endpoint
     * returns a field the other lacks, Gson leaves that field unset when it parses the other
     * endpoint's reply. Code that reads the shared model should not assume every field is filled.
     */
    @POST("pos_UserDetils_local_db")
    fun getLocalCustomer(@Body jsonObject: JsonObject): Call<CustomerDbResponse>

    /**
     * Like every Call-returning method in this interface, calling this only builds the request.
     * With enqueue, the callback on Android is delivered on the main thread. With execute, the
     * current thread blocks, and Android rejects that on the main thread with
     * NetworkOnMainThreadException. Any key this path needs beyond those of getLocalCustomer must
     * be added to this request's JsonObject alone, because the two bodies are built separately.
     */
    @POST("posUserDetilsLocalDb_new")
    fun getSomeLocalCustomer(@Body jsonObject: JsonObject): Call<CustomerDbResponse>

    /**
     * This credit lookup posts to pos_customer_available_credit and decodes CreditResponse.
     * getCustomerCreditData above posts to pos_get_customer_credit_data and decodes
     * GetCustomerDataResponse, so the two credit calls return unrelated models. A caller cannot
     * swap one for the other without also changing how it reads the result.
     */
    @POST("pos_customer_available_credit")
    fun getCredit(@Body jsonObject: JsonObject): Call<CreditResponse>

    /**
     * This customer refresh decodes CustomerDetailResponse. The other customer reads in this
     * interface use different classes: posGetCustomerDataApi uses GetCustomerDataResponse,
     * posUserDetailsApi uses UserDataMode, and customerdata and lookupCustomer use cusromer and
     * CustomerLookupResponse. Each customer-related path therefore needs its own handling on the
     * caller side.
     */
    @POST("pos_customerdata_refresh")
    fun getCustomerDetails(@Body jsonObject: JsonObject): Call<CustomerDetailResponse>

    /**
     * BasicResponse is the shared reply model for many write endpoints in this interface. Besides
     * the HTTP status, the caller has only what BasicResponse carries to tell whether the receipt
     * was sent. The type argument is non-null, but the body read from a Response is still nullable
     * in Kotlin.
     */
    @POST("send_receipt_softcopy")
    fun sendReceiptAPI(@Body jsonObject: JsonObject): Call<BasicResponse>

    @POST("Pos_menulist_new")
    suspend fun getNewMenuList(@Body jsonObject: JsonObject): MenuListResponse?

    @POST("Pos_item_search")
    suspend fun searchMenuList(@Body jsonObject: JsonObject): MenuListResponse?

    @POST("Pos_active_inactive_items")
    fun updateMenu(@Body jsonObject: JsonObject): Call<BasicResponse>

    /**
     * posNewComboListApi posts to Pos_new_combo_list and this method posts to
     * Pos_new_combo_list_new, but both decode into NewComboListResponse. The only differences for
     * a caller are the path and the nullability of the Call type. Here the type is non-null
     * Call<NewComboListResponse>, while the older method returns Call<NewComboListResponse?>?.
     */
    @POST("Pos_new_combo_list_new")
    fun newComboList(@Body jsonObject: JsonObject): Call<NewComboListResponse>

    /**
     * This request method and the status method after it use paths that contain a slash. Both
     * paths are relative, with no leading slash, so Retrofit appends them to the base URL path.
     * That base URL must end in "/", and Retrofit.Builder rejects one that does not. The two
     * replies decode into different models, so the request result and the status result are read
     * separately.
     */
    @POST("paytm/request")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun paytmgetdataApis(@Body allDriverBuilder: JsonObject): Call<PaytmResponse?>?

    @POST("paytm/status")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun paytmStatusAPIs(@Body allDriverBuilder: JsonObject): Call<DataPaytmResponse?>?

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("show_order_in_kds_from_pos")
    fun recallOrder(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>

    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("pos_reorder_stock_list")
    fun restockApi(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>

    @Headers("Accept: application/json","Content-Type: application/json")
    @POST("till_report_details")
    suspend fun tillReportDetailApiCall(@Body allDriverBuilder: JsonObject): TillReportDetails?

    @POST("pos-order-type")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun posOrderTypeApiCall(@Body logoutBuider: JsonObject): Call<OrderTypeResponse?>

    /**
     * Cart changes go through several separate paths, each with a body the caller builds:
     * orderNewAddToCarttax, orderNewAddToCarttax_Customize_combo, order_item_qty and
     * update_cart_items. All of them decode into BasicResponse, so the reply carries no updated
     * cart. viewCartItemApi has to be called to read the cart's current state.
     */
    @Headers("Accept: application/json", "Content-Type: application/json")
    @POST("update_cart_items")
    fun updateCart(@Body allDriverBuilder: JsonObject): Call<BasicResponse?>

    /**
     * The result decodes into DriveCurrentLocationResponse. A Call object can execute only once,
     * so a caller that repeats this lookup must call the method again, or clone() the previous
     * Call, for each request. Reusing a Call that has already run throws IllegalStateException.
     */
    @POST("pos_driver_current_location")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getDriverCurrentLocation(@Body jsonObject: JsonObject): Call<DriveCurrentLocationResponse?>

    /**
     * Pos_global_search here and Pos_item_search in searchMenuList are two separate search paths.
     * This one returns a Call and the other is a suspend function, but both decode into
     * MenuListResponse. Results from either can therefore feed the same list code, as long as the
     * caller handles the body being null.
     */
    @POST("Pos_global_search")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun searchMenuItem(@Body jsonObject: JsonObject): Call<MenuListResponse>

    /**
     * The result decodes into OfflineTableResponse, which no other method in this interface uses.
     * Changes to that model only affect callers of this path. As a Call, the request is sent only
     * when the caller runs enqueue or execute.
     */
    @POST("truffle_captain_table_listing_offline")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun getOfflineTable(@Body jsonObject: JsonObject):Call<OfflineTableResponse>

    /**
     * This path is separate from Pos_Place_Order, which posPlaceOrderApi decodes as
     * PlaceOrderModel. Here the server replies only with BasicResponse, so a caller gets back no
     * order details for the synced order. The path string is sent exactly as written.
     */
    @POST("Pos_Place_Order_Ofline")
    @Headers("Accept: application/json", "Content-Type: application/json")
    fun syncOfflineOrder(@Body jsonObject: JsonObject):Call<BasicResponse>

    /**
     * The Table_DataModel import alias and the plain TableDataModel import both refer to
     * com.torvirio.app.data.model.table.TableDataModel. This suspend method and
     * posTableListAPICall therefore decode pos_table_number_list into the same class. The only
     * difference between them is the calling style: a coroutine here, and a Call there.
     */
    @POST("pos_table_number_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun posTableList(@Body allDriverBuilder: JsonObject):TableDataModel?

    @POST("reservation_table_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun tableReservationList(@Body allDriverBuilder: JsonObject):ReservationListResponse?

    @POST("reservation_status")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun cancelBooking(@Body allDriverBuilder: JsonObject):BasicResponse?

    @POST("pos_book_table")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun bookTable(@Body allDriverBuilder: JsonObject):com.torvirio.app.data.model.table.TableBookResponse?

    @POST("till_report_details")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun getTillReport(@Body allDriverBuilder: JsonObject):TillReportResponse?

    @POST("Pos_new_mobile_orders")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun getPhoneOnlineOrders(@Body allDriverBuilder: JsonObject):PhoneOnlineOrdersResponse?

    @POST("POS_OrderAcceptDecline")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun orderAcceptDecline(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("pos_verify_otp")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun verifyOtp(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("pos_resend_otp")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun resendOtp(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("pos-order-type")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun getPosOrderType(@Body allDriverBuilder: JsonObject): com.torvirio.app.data.model.table.OrderTypeResponse?

    @POST("Pos_waiting_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun waitingList(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("Pos_add_waiting_list")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun addToWaitList(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("Pos_waiting_status")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun waitListStatus(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("POS_check_pause")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun checkPause(@Body allDriverBuilder: JsonObject): CheckPauseResponse?

    @POST("POS_check_preparation")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun checkPreparation(@Body allDriverBuilder: JsonObject): CheckPreparationResponse?

    @POST("Pos_Pauseorder")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun pauseOrder(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("POS_preparation_time")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun preparationTime(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("pos_employee_edit")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun posEmployeeEdit(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("pos_employee_add_break")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun addEmployeeBreak(@Body allDriverBuilder: JsonObject): BasicResponse?

    @POST("get_timezone_id")
    @Headers("Accept: application/json","Content-Type: application/json")
    suspend fun getTimeZoneId(@Body allDriverBuilder: JsonObject):TimeZoneResponse?

    @POST("till_report")
    suspend fun getNewTillReport(@Body body: JsonObject): TillReportsResponse?

    @POST("till_report_details")
    suspend fun getNewTillReportDetails(@Body body: JsonObject): TillReportDetailsResponse?
    @POST("clockin")
    @Headers("Accept: application/json","Content-Type: application/json")
            fun clockinapi(@Body jsonObject: JsonObject): Call<ClockInResponseModel?>



    @POST("reservation_table_list")
    @Headers("Accept: application/json","Content-Type: application/json")
     fun tableReservationApi(@Body allDriverBuilder: JsonObject):Call<TableReservationResponse?>?

    @POST("pos_book_table")
    @Headers("Accept: application/json","Content-Type: application/json")
    fun posBookTable(@Body allDriverBuilder: JsonObject):Call<TableBookResponse?>?
    @POST("reservation_status")
    @Headers("Accept: application/json","Content-Type: application/json")

    fun canclebooking(@Body allDriverBuilder: JsonObject):Call<BasicResponse?>?

    @POST("pos_remove_table_number")
    fun  RemoveTableNumber(@Body jsonObject: JsonObject): Call<BasicResponse>

}
