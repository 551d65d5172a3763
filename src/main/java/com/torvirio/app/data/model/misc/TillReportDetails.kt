package com.torvirio.app.data.model.misc

/**
 * till_report_details as TillManagementRepository reads it: the same reply as
 * report.TillReportDetailsResponse.
 */
typealias TillReportDetails = com.torvirio.app.data.model.report.TillReportDetailsResponse
