/*
 * Holds one category entry that Gson parses from a JSON object, mapping each snake_case key to a
 * nullable property of the same name.
 */
package com.torvirio.app.data.model.category

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves its property null; the
 * veg, non-veg, Jain and sub-category flags come in as strings, not booleans.
 */
data class CategoryItem (


    @SerializedName("id"               ) val id              : String? = null,
    @SerializedName("category_name"    ) val category_name   : String? = null,
    @SerializedName("is_sub_category"  ) val is_sub_category : String? = null,
    @SerializedName("category_image"   ) val category_image  : String? = null,
    @SerializedName("bg_color"         ) val bg_color        : String? = null,
    @SerializedName("priority"         ) val priority        : Int?    = null,
    @SerializedName("is_veg"           ) val is_veg          : String? = null,
    @SerializedName("is_nonveg"        ) val is_nonveg       : String? = null,
    @SerializedName("is_jain"          ) val is_jain         : String? = null

)
