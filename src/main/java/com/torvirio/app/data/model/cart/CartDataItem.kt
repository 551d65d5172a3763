/*
 * Holds one cart line as parsed from JSON by Gson, with the item's pricing, discounts, tax, stock,
 * status flags, notes, customer contact and order fields. Nested records come in as
 * CartModifierItem entries, a CartCombo and AllergiesArrayItem entries from the menu package.
 * Prices, quantities and ids arrive mostly as strings, so any code that adds up or compares them
 * has to parse them first and handle null or non-numeric text.
 */
package com.torvirio.app.data.model.cart

import com.google.gson.annotations.SerializedName
import com.torvirio.app.data.model.menu.AllergiesArrayItem

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor;
 * Gson then starts from these defaults, and a key missing from the JSON leaves null, or an empty
 * list for allergiesAdd. allergiesAdd reads the "extra_options" key and is a var, so it can be
 * replaced after parsing. The last four vars have no SerializedName, so under Gson's default
 * naming they bind to JSON keys spelled exactly like the property names.
 */
data class CartDataItem(

    @SerializedName("out_of_stock")
    val outOfStock: String? = null,

    @SerializedName("serving_price")
    val servingPrice: String? = null,

    @SerializedName("serving_discount_with_qty")
    val servingDiscountWithQty: String? = null,

    @SerializedName("serving_price_with_qty")
    val servingPriceWithQty: String? = null,

    @SerializedName("mod_with_price")
    val modWithPrice: String? = null,

    @SerializedName("order_number")
    val orderNumber: String? = null,

    @SerializedName("modifier")
    val modifier: List<CartModifierItem>? = null,

    @field:SerializedName("extra_options")
    var allergiesAdd: List<AllergiesArrayItem> = listOf(),

    @SerializedName("serving_discount")
    val servingDiscount: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("total_item_discount")
    val totalItemDiscount: String? = null,

    @SerializedName("tax_amount")
    val taxAmount: String? = null,

    @SerializedName("item_notes")
    val itemNotes: String? = null,

    @SerializedName("cart_id")
    val cartId: Int? = null,

    @SerializedName("category_id")
    val categoryId: String? = null,

    @SerializedName("sub_total")
    val subTotal: String? = null,

    @SerializedName("sub_category_id")
    val subCategoryId: String? = null,

    @SerializedName("menu_id")
    val menuId: String? = null,

    @SerializedName("serving_name")
    val servingName: String? = null,

    @SerializedName("quantity")
    val quantity: String? = null,

    @SerializedName("is_hold")
    val isHold: String? = null,

    @SerializedName("serving_size_id")
    val servingSizeId: String? = null,

    @SerializedName("mobile")
    val mobile: String? = null,

    @SerializedName("menu_image")
    val menuImage: String? = null,

    @SerializedName("usereid")
    val usereid: Int? = null,

    @SerializedName("dinein_cart_id")
    val dineinCartId: Int? = null,

    @SerializedName("is_pizza")
    val isPizza: String? = null,

    @SerializedName("global_notes")
    val globalNotes: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("useremail")
    val useremail: String? = null,

    @SerializedName("combo")
    val combo: CartCombo? = null,

    @SerializedName("promo_price")
    val promoPrice: String? = null,

    @SerializedName("item_status")
    val itemStatus_p: String? = null,

    @SerializedName("as_complete")
    val as_complete: String? = null,

    @SerializedName("total")
    val total: String? = null,

    @SerializedName("total_payable")
    val totalPayable: String? = null,

    @SerializedName("promo_discount_price")
    val promoDiscountPrice: String? = null,

    @SerializedName("wallet_amount")
    val walletAmountY: String? = null,

    @SerializedName("delivery_cost")
    val deliveryCost: String? = null,

    @SerializedName("payment_order")
    val paymentOrder: String? = null,

    @SerializedName("cooking_bump_status")
    val cookingBumpStatus: String? = null,
    var available_stock_quantity:String?=null,
    var is_stock:String?=null,
    var is_ordered_item: String?=null,
    var user_type: String?=null
)
