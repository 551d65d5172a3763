/*
 * Pairs a branch id and name with its summary figures, mapped from JSON by Gson.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

/**
 * The summary may be null, so callers check it before reading figures.
 */
data class BranchSummary(
    @SerializedName("branch_id") val branchId: String = "",
    @SerializedName("branch_name") val branchName: String = "",
    @SerializedName("summary") val summary: BranchSummaryData? = null
)
