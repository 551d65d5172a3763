/*
 * Posts a JSON attendance body to the employee attendance endpoint and returns the parsed
 * response.
 */
package com.torvirio.app.ui.screens.employeedetails

import com.google.gson.JsonObject
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse

class AttendanceRequest(private val body: JsonObject) {
    suspend operator fun invoke(): BasicResponse? {
        // Yields null when no call is returned or the response has no body, as with an
        // unsuccessful status.
        return RetrofitClient.apiService.posEmployeeAttendanceApi(body)?.execute()?.body()
    }
}
