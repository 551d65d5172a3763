/*
 * Holds one immutable snapshot of the till report screen: loading flags, the chosen date filter
 * and its range, branch choices, and the fetched summary and detail data.
 */
package com.torvirio.app.viewmodels

import com.torvirio.app.data.model.report.NewTillReport
import com.torvirio.app.data.model.report.ReportDetailType
import com.torvirio.app.data.model.report.TillReportDetailsData

/**
 * Defaults describe a first load: both dates are computed by todayStr when an instance is built,
 * and no branch or card is selected.
 */
data class ReportUiState(
    val isSummaryLoading:     Boolean            = false,
    val isDetailLoading:      Boolean            = false,
    val errorMessage:         String             = "",
    val selectedFilter:       String             = "Today",
    val fromDate:             String             = todayStr(),
    val toDate:               String             = todayStr(),
    val branchList:           List<BranchItem>   = emptyList(),
    val selectedBranchIds:    Set<String>        = emptySet(),
    val summaryData:          NewTillReport?       = null,
    val selectedDetailType:   ReportDetailType?    = null,
    val detailData:           TillReportDetailsData? = null,
    val showAllTopItems:      Boolean            = false
)
