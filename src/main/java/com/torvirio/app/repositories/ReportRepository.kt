/*
 * Fetches till report summaries and their details through the shared Retrofit API on the IO
 * dispatcher, and wraps each outcome in ApiResult. Both methods turn the org.json params into a
 * Gson request body and call the endpoint. They map a null response to Error 500, a non-200 code
 * to Error, and any thrown exception to Error 404, and neither returns Loading.
 */
package com.torvirio.app.repositories

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.report.TillReportDetailsResponse
import com.torvirio.app.data.model.report.TillReportsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ReportRepository {

    private val api = RetrofitClient.instance

    // ── Till Report ────────────────────────────────────────────────────────────
    suspend fun getTillReport(params: JSONObject): ApiResult<TillReportsResponse> =
        withContext(Dispatchers.IO) {
            try {
                // Re-parse the org.json params into a Gson JsonObject for the request body
                val json = JsonParser.parseString(params.toString()) as JsonObject
                val resp = api.getNewTillReport(json)

                when {
                    resp == null ->
                        ApiResult.Error(500, "Empty response from server")

                    // A null code also lands here, since null != 200. If the message is null as
                    // well, the result is Error(500, "Unknown error").
                    resp.code != 200 ->
                        ApiResult.Error(resp.code ?: 500,
                            resp.message ?: "Unknown error")

                    else -> ApiResult.Success(resp)
                }
            } catch (e: Exception) {
                // Every exception, from the network call or from parsing, is reported with code
                // 404 whatever its type.
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    // ── Till Report Details ────────────────────────────────────────────────────
    suspend fun getTillReportDetails(params: JSONObject): ApiResult<TillReportDetailsResponse> =
        withContext(Dispatchers.IO) {
            try {
                val json = JsonParser.parseString(params.toString()) as JsonObject
                val resp = api.getNewTillReportDetails(json)

                when {
                    resp == null ->
                        ApiResult.Error(500, "Empty response from server")

                    // Only an exact 200 succeeds; any other code and its message are passed
                    // through as given.
                    resp.code == 200 -> ApiResult.Success(resp)

                    else -> ApiResult.Error(resp.code, resp.message)
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }
}
