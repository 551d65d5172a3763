/*
 * Wraps a category list reply: a nullable status code, a CategoryItem list and a message, plus a
 * mutable is_combo string that defaults to "N".
 */
package com.torvirio.app.data.model.category

import com.google.gson.annotations.SerializedName

data class CategoryListResponse(

    @SerializedName("code"    ) val code    : Int?      = null,
    @SerializedName("data"    ) val data    : List<CategoryItem>? = null,
    @SerializedName("message" ) val message : String?   = null,
    var is_combo : String  = "N"

)
