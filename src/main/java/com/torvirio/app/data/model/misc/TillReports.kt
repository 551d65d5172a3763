package com.torvirio.app.data.model.misc

/**
 * till_report for one till (till_id) as TillManagementRepository reads it: the till summary
 * table.TillReportResponse.
 */
typealias TillReports = com.torvirio.app.data.model.table.TillReportResponse
