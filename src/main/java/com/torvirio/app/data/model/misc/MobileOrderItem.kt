/*
 * Holds one order record as Gson maps it from JSON: each key named in a SerializedName annotation
 * fills the matching Kotlin property. Amounts, flags, ids, dates and times all arrive as nullable
 * Strings, so callers must parse and null-check every value before doing arithmetic or
 * comparisons. Line items, custom tenders and split amounts are nested lists whose element types
 * Gson fills the same way. Keys missing from the JSON leave their property null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class MobileOrderItem(
	@field:SerializedName("pickuptime") val pickuptime: String? = null,

	@field:SerializedName("tax_amount") val taxAmount: String? = null,

	@field:SerializedName("notes") val notes: String? = null,

	@field:SerializedName("driver_id") val driverId: String? = null,

	@field:SerializedName("driver_number") val driverMobileNo: String? = null,

	@field:SerializedName("is_tracking") val isTracking: String? = null,

	@field:SerializedName("order_sub_type") val orderSubType: String? = null,

	@field:SerializedName("prep_time") val prepTime: String? = null,

	@field:SerializedName("user_address") val userAddress: String? = null,

	@field:SerializedName("guest_address") val guestAddress: String? = null,

	@field:SerializedName("order_total") val orderTotal_particuler: String? = null,

	@field:SerializedName("extra_charges") val extraCharges: String? = null,

	@field:SerializedName("cash_return_to_customer") val cash_return_to_customer: String? = null,

	@field:SerializedName("discount") val discount: String? = null,

	@field:SerializedName("Restaurant_address") val restaurantAddress: String? = null,

    @field:SerializedName("guest_contact_number") val guestContactNumber: String? = null,

    @field:SerializedName("table_id") val tableId: String? = null,

    @field:SerializedName("pending_amount") val pendingAmount: String? = null,

    @field:SerializedName("isDriverAssigned") val isDriverAssigned: String? = null,

    @field:SerializedName("order_status") val orderStatus: String? = null,

    @field:SerializedName("customer_adress_id") val customerAdressId: String? = null,

    @field:SerializedName("delivery_type") val deliveryType: String? = null,

    @field:SerializedName("is_canceled") val isCanceled: String? = null,

    @field:SerializedName("Restaurant_name") val restaurantName: String? = null,

    @field:SerializedName("guest_first_name") val guestFirstName: String? = null,

    @field:SerializedName("student_name") val studentName: String? = null,

    @field:SerializedName("payment_method") val payment_method: String? = null,

    @field:SerializedName("payment_id") val payment_id: String? = null,

    @field:SerializedName("upi_id") val upi_id: String? = null,

    @field:SerializedName("upi_transaction_id") val upi_transaction_id: String? = null,

    @field:SerializedName("bank_name") val bank_name: String? = null,

    @field:SerializedName("bank_transaction_id") val bank_transaction_id: String? = null,

    @field:SerializedName("swiggy_order") val swiggy_order: String? = null,

    @field:SerializedName("zomato_order") val zomato_order: String? = null,

    @field:SerializedName("swiggy_zomato_otp") val swiggy_zomato_otp: String? = null,

    @field:SerializedName("card_type") val card_type: String? = null,

    @field:SerializedName("auth_code") val auth_code: String? = null,

    @field:SerializedName("temp_order_id") val tempOrderId: String? = null,

    @field:SerializedName("order_type") val orderType: String? = null,

    @field:SerializedName("created_time") val createdTime: String? = null,

    @field:SerializedName("is_priority") val isPriority: String? = null,

    @field:SerializedName("item") val item: List<ItemItem?>? = null,

    @field:SerializedName("giftcard_amount") val giftcardAmount: String? = null,

    @field:SerializedName("payment_status") val paymentStatus: String? = null,

    @field:SerializedName("loyalty_amount") val loyaltyAmount: String? = null,

    @field:SerializedName("mobile") val mobile: String? = null,

    @field:SerializedName("user_id") val userId: String? = null,

    @field:SerializedName("pickupdate") val pickupdate: String? = null,

    @field:SerializedName("promocode") val promocode: String? = null,

    @field:SerializedName("OrderAcceptByRest") val orderAcceptByRest: String? = null,

    @field:SerializedName("is_order_edited") val isOrderEditedData: String? = null,

    @field:SerializedName("allergy") val allergy: String? = null,

    @field:SerializedName("item_total") val itemTotal: String? = null,

    @field:SerializedName("Restaurant_number") val restaurantNumber: String? = null,

    @field:SerializedName("guest_last_name") val guestLastName: String? = null,

    @field:SerializedName("country_code") val countryCode: String? = null,

    @field:SerializedName("payment_type") val paymentType: String? = null,

    @field:SerializedName("delivery_cost") val deliveryCost: String? = null,

    @field:SerializedName("device_type") val deviceType: String? = null,

    @field:SerializedName("total_amount") val totalAmount: String? = null,

    @field:SerializedName("isDriverAccept") val isDriverAccept: String? = null,

    @field:SerializedName("location") val location: String? = null,

    @field:SerializedName("final_amount") val finalAmount: String? = null,

    @field:SerializedName("final_order_amount") val finalorderamount: String? = null,

    @field:SerializedName("tip_amount") val tipAmount: String? = null,

    @field:SerializedName("created_date") val createdDate: String? = null,

    @field:SerializedName("customer_id") val customerId: String? = null,

    @field:SerializedName("order_id") val orderId: String? = null,

    @field:SerializedName("") val OTP: String? = null,

    @field:SerializedName("print_order_id") val printOrderId: String? = null,
    @field:SerializedName("remainTimeAndStatus") var remainTimeAndStatus: String? = null,
    @field:SerializedName("custom_tender") val customTender: List<CustomTender?>? = null,
    @field:SerializedName("split_amount_array") val splitamountarray: List<SplitAmountArray?>? = null,
    @field:SerializedName("promocode_amount") val promocodeAmount: String? = null,
    @field:SerializedName("cash_from_customer") val cash_from_customer: String? = null,
    @field:SerializedName("swipe_amount") val swipeAmount: String? = null,
    @field:SerializedName("flax_amount") val flexAmount: String? = null,
    @field:SerializedName("username") val username: String? = null,
    @field:SerializedName("table_number") val tableNumber: String? = null,
    @field:SerializedName("useremail") val useremail: String? = null,
    @field:SerializedName("transaction_type") val transactionType: String? = null,
    @field:SerializedName("card_number") val cardNumber: String? = null,
    @field:SerializedName("host_response") val hostResponse: String? = null,
    @field:SerializedName("is_tip") val isTip: String? = null,
    @field:SerializedName("is_promo_discount") val isPromoDiscount: String? = null,
    @field:SerializedName("finish_and_release") val finish_reles: String? = null,
    @field:SerializedName("refund_amounts") val refund_amounts: String? = null,
    @field:SerializedName("advance_booking_amount") val advanceBookingAmount: String? = null ,
    @field:SerializedName("total_discount") val total_discount: String? = null,
    @field:SerializedName("is_cloud_kitchen_order") val isCloudKitchenOrder: String? = null
)
