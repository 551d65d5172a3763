package com.torvirio.app.data.model.misc

/**
 * till_report as TillManagementRepository reads it: the same reply as report.TillReportsResponse.
 */
typealias TillReports = com.torvirio.app.data.model.report.TillReportsResponse
