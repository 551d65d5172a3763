/*
 * Gson model of a subcategory list reply with a status code, a message, and subcategory items that
 * may each be null.
 */
package com.torvirio.app.data.model.menu

import com.google.gson.annotations.SerializedName

data class MenuSubCategoryListResponse(

    @field:SerializedName("code")
    val code: Int? = null,

    @field:SerializedName("data")
    val data: List<SubCategoryItem?>? = null,

    @field:SerializedName("message")
    val message: String? = null
)
