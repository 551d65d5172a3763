/*
 * Wraps a response of a numeric code, a message and a list of CustomerDataItem, any of which may
 * be null.
 */
package com.torvirio.app.data.model.misc

import com.google.gson.annotations.SerializedName

data class GetCustomerDataResponse(

    @field:SerializedName("code")
    val code: Int? = null,

    @field:SerializedName("data")
    val data: List<CustomerDataItem>? = null,

    @field:SerializedName("message")
    val message: String? = null
)
