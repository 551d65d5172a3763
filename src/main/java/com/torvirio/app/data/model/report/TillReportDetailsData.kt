/*
 * Gson root of a till report, holding a list of branch details that defaults to empty.
 */
package com.torvirio.app.data.model.report

import com.google.gson.annotations.SerializedName

data class TillReportDetailsData(
    @SerializedName("branches") val branches: List<BranchDetail> = emptyList()
)
