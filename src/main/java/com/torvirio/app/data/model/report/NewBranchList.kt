/*
 * Holds a branch id and name from JSON, plus an isSelected var that can be toggled after parsing.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class NewBranchList(

    @SerializedName("branch_id")
    val branchId: String = "",

    @SerializedName("branch_name")
    val branchName: String = "",

    // Client-side selection state
    var isSelected: Boolean = false,
)
