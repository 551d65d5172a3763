/*
 * Gson-mapped reply carrying a status code, message and amount.
 */
package com.torvirio.app.data.model.basic

import com.google.gson.annotations.SerializedName

data class BasicResponse(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("amount") val amount: String? = null
) {
    /**
     * A null or non-200 code yields "N".
     */
    fun success(): String = if (code == 200) "Y" else "N"
}
