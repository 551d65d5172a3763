/*
 * Gson maps a print response's dataStr object onto this class; each section is a plain string
 * except orderDetailsStr, a list of lists of OrderDetailsStrItemItem.
 */
package com.torvirio.app.data.model.printapiresponse

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys differ in casing and style, such as OrderDetStr and global_notes, so
 * each must match its JSON key exactly.
 */
data class PrintDataStr(
    @SerializedName("customerDetailsStr")
    val customerDetailsStr: String? = null,
    @SerializedName("OrderDetStr")
    val orderDetStr: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("orderDetailsStr")
    val orderDetailsStr: List<List<OrderDetailsStrItemItem>>? = null,
    @SerializedName("restaurantMsgAndHostStr")
    val restaurantMsgAndHostStr: String? = null,
    @SerializedName("dashString")
    val dashString: String? = null,
    @SerializedName("serviceDetailsStr")
    val serviceDetailsStr: String? = null,
    @SerializedName("branchDetailsStr")
    val branchDetailsStr: String? = null,
    @SerializedName("global_notes")
    val globalNotes: String? = null
)
