/*
 * Sends each request through one shared ApiService and turns the reply into an ApiResult for the
 * caller. Every public suspend function takes an org.json JSONObject of parameters, prints and
 * re-parses it into a Gson JsonObject, and passes that to one ApiService method. The reply maps to
 * ApiResult.Success only when its code is 200, and to ApiResult.Error otherwise. All but addPayIn
 * switch to Dispatchers.IO first. Four methods (checkAddTill, activeTill, holdTill, closeTill) get
 * a call object back and execute it synchronously. The class shares no state beyond the api field,
 * so the methods can be called in any order.
 */
package com.torvirio.app.repositories

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.api.RetrofitClient
import com.torvirio.app.data.model.basic.BasicResponse
import com.torvirio.app.data.model.misc.AddTillDataResponse
import com.torvirio.app.data.model.misc.CheckAddTillResponse
import com.torvirio.app.data.model.misc.TillCloseResponse
import com.torvirio.app.data.model.misc.TillPrintReportResponse
import com.torvirio.app.data.model.misc.TillReportDetails
import com.torvirio.app.data.model.misc.TillReports
import com.torvirio.app.data.model.misc.TillUserListModel
import com.torvirio.app.data.model.misc.checkCloseDayModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TillManagementRepository {
    /**
     * Taken from RetrofitClient once, when the repository is constructed, and reused by every
     * method below.
     */
    private val api: ApiService = RetrofitClient.getInstance()


    /**
     * Params are converted by printing and re-parsing because callers hold org.json objects while
     * the ApiService methods take Gson's JsonObject. JSONObject.toString always yields a JSON
     * object, so the cast holds for any input. The endpoint used here is TempDataApi.
     */
    suspend fun getTillUserList(params: JSONObject): ApiResult<TillUserListModel> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val tillUserList =
                    api.TempDataApi(jsonObject)
                // Only a body code of exactly 200 is success. For example, code 401 with message m
                // gives Error(401, m), and a null reply gives Error(500, "Unknown error").
                if (tillUserList?.code == 200) {
                    ApiResult.Success(tillUserList)
                } else {
                    ApiResult.Error(
                        tillUserList?.code ?: 500,
                        tillUserList?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                // Any thrown exception, from parsing or from the call, becomes an Error whose 404
                // is set here rather than read from a reply. Callers cannot tell it from a
                // server-sent 404 by the code alone.
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Follows the same convert, call and map-on-200 steps as getTillUserList, against
     * tillReportApiCall.
     */
    suspend fun getTillReport(params: JSONObject): ApiResult<TillReports> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val tillReport =
                    api.tillReportApiCall(jsonObject)
                if (tillReport?.code == 200) {
                    ApiResult.Success(tillReport)
                } else {
                    ApiResult.Error(
                        tillReport?.code ?: 500,
                        tillReport?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Same pattern again, calling tillReportDetailApiCall; failures and non-200 codes map exactly
     * as in getTillUserList.
     */
    suspend fun getTillReportDetails(params: JSONObject): ApiResult<TillReportDetails> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val tillReportDetails =
                    api.tillReportDetailApiCall(jsonObject)
                if (tillReportDetails?.code == 200) {
                    ApiResult.Success(tillReportDetails)
                } else {
                    ApiResult.Error(
                        tillReportDetails?.code ?: 500,
                        tillReportDetails?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Same pattern, calling checkCloseDayApiCall; the typed result is whatever checkCloseDayModel
     * the server body parses into.
     */
    suspend fun checkCloseDay(params: JSONObject): ApiResult<checkCloseDayModel> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val checkCloseDay =
                    api.checkCloseDayApiCall(jsonObject)
                if (checkCloseDay?.code == 200) {
                    ApiResult.Success(checkCloseDay)
                } else {
                    ApiResult.Error(
                        checkCloseDay?.code ?: 500,
                        checkCloseDay?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Same pattern, calling empCloseDayApi; the reply is only a BasicResponse, so callers get just
     * its code and message.
     */
    suspend fun empCloseDay(params: JSONObject): ApiResult<BasicResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val empCloseDayResponse =
                    api.empCloseDayApi(jsonObject)
                if (empCloseDayResponse?.code == 200) {
                    ApiResult.Success(empCloseDayResponse)
                } else {
                    ApiResult.Error(
                        empCloseDayResponse?.code ?: 500,
                        empCloseDayResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Same pattern, calling tillReportPrintApi and returning its TillPrintReportResponse on a 200
     * code.
     */
    suspend fun printTillReport(params: JSONObject): ApiResult<TillPrintReportResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val tillPrintReportResponse =
                    api.tillReportPrintApi(jsonObject)
                if (tillPrintReportResponse?.code == 200) {
                    ApiResult.Success(tillPrintReportResponse)
                } else {
                    ApiResult.Error(
                        tillPrintReportResponse?.code ?: 500,
                        tillPrintReportResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Same pattern as the methods above, calling posAddTillDataApi.
     */
    suspend fun addTillData(params: JSONObject): ApiResult<AddTillDataResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val addTillDataResponse =
                    api.posAddTillDataApi(jsonObject)
                if (addTillDataResponse?.code == 200) {
                    ApiResult.Success(addTillDataResponse)
                } else {
                    ApiResult.Error(
                        addTillDataResponse?.code ?: 500,
                        addTillDataResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                // Unlike most methods here, a thrown exception maps to code 500 rather than 404.
                ApiResult.Error(500, e.localizedMessage ?: "Network error")
            }
        }

    suspend fun checkAddTill(params: JSONObject): ApiResult<CheckAddTillResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val call =
                    api.posCheckAddTillApi(jsonObject)
                // execute blocks the current IO thread until the reply arrives. body() is null
                // when there is no call or, with Retrofit, when the HTTP status is unsuccessful.
                // That null falls through to Error(500, "Unknown error"), so the real HTTP status
                // is not passed on.
                val checkAddTillResponse =
                    call?.execute()?.body()
                if (checkAddTillResponse?.code == 200) {
                    ApiResult.Success(checkAddTillResponse)
                } else {
                    ApiResult.Error(
                        checkAddTillResponse?.code ?: 500,
                        checkAddTillResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                ApiResult.Error(404, e.localizedMessage ?: "Network error")
            }
        }

    /**
     * Executes posTillActiveApi synchronously, as checkAddTill does. A 200 body code gives
     * Success, a null body gives Error(500, "Unknown error"), and exceptions give 404.
     */
    suspend fun activeTill(params: JSONObject): ApiResult<BasicResponse> = withContext(Dispatchers.IO) {
        try {
            val jsonObject =
                JsonParser.parseString(params.toString()) as JsonObject
            val call = api.posTillActiveApi(jsonObject)
            val activeTillResponse = call?.execute()?.body()
            if (activeTillResponse?.code == 200) ApiResult.Success(activeTillResponse)
            else ApiResult.Error(activeTillResponse?.code ?: 500,activeTillResponse?.message ?: "Unknown error")
        } catch (e: Exception) {
            ApiResult.Error(404,e.localizedMessage ?: "Network error")
        }
    }

    /**
     * Executes posTillHoldApi the same way as activeTill, with identical mapping of codes, null
     * bodies and exceptions.
     */
    suspend fun holdTill(params: JSONObject): ApiResult<BasicResponse> = withContext(Dispatchers.IO) {
        try {
            val jsonObject =
                JsonParser.parseString(params.toString()) as JsonObject
            val call = api.posTillHoldApi(jsonObject)
            val holdTillResponse = call?.execute()?.body()
            if (holdTillResponse?.code == 200) ApiResult.Success(holdTillResponse)
            else ApiResult.Error(holdTillResponse?.code ?: 500,holdTillResponse?.message ?: "Unknown error")
        } catch (e: Exception) {
            ApiResult.Error(404,e.localizedMessage ?: "Network error")
        }
    }

    /**
     * Executes posTillCloseApi the same way and returns the parsed TillCloseResponse on a body
     * code of 200.
     */
    suspend fun closeTill(params: JSONObject): ApiResult<TillCloseResponse> = withContext(Dispatchers.IO) {
        try {
            val jsonObject =
                JsonParser.parseString(params.toString()) as JsonObject
            val call = api.posTillCloseApi(jsonObject)
            val closeTillResponse = call?.execute()?.body()
            if (closeTillResponse?.code == 200) ApiResult.Success(closeTillResponse)
            else ApiResult.Error(closeTillResponse?.code ?: 500,closeTillResponse?.message ?: "Unknown error")
        } catch (e: Exception) {
            ApiResult.Error(404,e.localizedMessage ?: "Network error")
        }
    }

    /**
     * Calls posCashDropApi directly, without executing a call object, and maps the result like the
     * other direct calls.
     */
    suspend fun cashDrop(params: JSONObject): ApiResult<BasicResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val basicResponse =
                    api.posCashDropApi(jsonObject)
                // The labelled return only yields this value from the withContext block. It
                // behaves the same as the plain if-expressions in the other methods.
                return@withContext if (basicResponse?.code == 200) {
                    ApiResult.Success(basicResponse)
                } else {
                    ApiResult.Error(
                        basicResponse?.code ?: 500,
                        basicResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                // Exceptions here map to code 500, not 404.
                return@withContext ApiResult.Error(500,e.localizedMessage ?: "Network error")
            }
        }

    /**
     * This method has no withContext, so it runs on whatever dispatcher the caller uses. Any
     * thread switch for the request must come from the caller or from ApiService.
     */
    suspend fun addPayIn(params: JSONObject): ApiResult<BasicResponse> {
        return try {
            val json = JsonParser.parseString(params.toString()) as JsonObject

            val response = api.posAddPayInDataApi(json)

            if (response?.code == 200) {
                ApiResult.Success(response)
            } else {
                ApiResult.Error(
                    response?.code ?: 500,response?.message ?: "Unknown error"
                )
            }
        } catch (e: Exception) {
            // Uses e.message rather than localizedMessage. A thrown exception maps to code 500, or
            // to "Network error" when it has no message.
            ApiResult.Error(500, e.message ?: "Network error")
        }
    }

    /**
     * Mirrors cashDrop exactly, calling posAddPayOutDataApi on Dispatchers.IO. It returns Success
     * only for a body code of 200.
     */
    suspend fun addPayOut(params: JSONObject): ApiResult<BasicResponse> =
        withContext(Dispatchers.IO) {
            try {
                val jsonObject =
                    JsonParser.parseString(params.toString()) as JsonObject
                val basicResponse =
                    api.posAddPayOutDataApi(jsonObject)
                return@withContext if (basicResponse?.code == 200) {
                    ApiResult.Success(basicResponse)
                } else {
                    ApiResult.Error(
                        basicResponse?.code ?: 500,
                        basicResponse?.message ?: "Unknown error"
                    )
                }
            } catch (e: Exception) {
                // As in cashDrop, exceptions here map to code 500 with the exception's localized
                // message, or "Network error" when there is none.
                return@withContext ApiResult.Error(500,e.localizedMessage ?: "Network error")
            }
        }
}
