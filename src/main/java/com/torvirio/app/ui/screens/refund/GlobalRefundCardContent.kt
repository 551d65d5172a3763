package com.torvirio.app.ui.screens.refund

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Card content of the NFC scan dialog on the global refund screen. */
@Composable
internal fun ColumnScope.GlobalRefundCardContent(
    showNfcDialog: MutableState<Boolean>,
    cardId: MutableState<String>,
    scope: CoroutineScope,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    api: ApiService,
    prefs: AppPreferences,
    totalPayCredit: Float,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Scan Card",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold, fontFamily = robotoFamily
            )
            IconButton(onClick = { showNfcDialog.value = false }) {
                Icon(Icons.Default.Close, "Close")
            }
        }
        Icon(
            painter = painterResource("drawable/ic_card_payment.png"),
            contentDescription = "NFC",
            modifier = Modifier.size(64.dp),
            tint = orangeColor
        )
        Text(
            "Place card near the device",
            color = Color.Gray, fontSize = 14.sp, fontFamily = robotoFamily
        )
        OutlinedTextField(
            value = cardId.value,
            // Each scanned card ID is redeemed; on success its customer is selected and paid on credit
            onValueChange = { newCardId ->
                cardId.value = newCardId
                if (newCardId.isNotEmpty()) {
                    // A request starts on every non-empty change of the field, not only on a
                    // complete ID, so each added character sends its own redeem call and these
                    // calls run independently in scope.
                    scope.launch {
                        // Clears the previous result, so a stale message is not shown while this
                        // request runs.
                        snackMsg.value = ""
                        snackIsError.value = false
                        isLoading.value = true
                        try {
                            val resp =
                                api.cardRedeem(apiKey = prefs.getApiKey(), cardId = newCardId)
                            val data = resp.body()?.retVal?.data

                            // All three must hold. An HTTP error, a false status or a missing data
                            // object all fall through to the error message below.
                            if (resp.isSuccessful && resp.body()?.retVal?.status == true && data != null) {
                                val customer = data.customer?.firstOrNull()
                                if (customer != null) {
                                    showNfcDialog.value = false
                                    // Setting the state directly does not call onValueChange, so
                                    // clearing the field here starts no further request.
                                    cardId.value = ""

                                    selectedCustomer.value = customer

                                    // Fetch the customer's remaining credit and set up a credit payment
                                    try {
                                        // If this lookup throws or reports no success, the
                                        // customer stays selected while the credit fields and
                                        // payment type keep their previous values.
                                        val creditAmountResponse = api.getCreditAmount(
                                            apiKey = prefs.getApiKey(),
                                            pCustomerCode = customer.customerCode ?: "",
                                            pClearance = 1
                                        )
                                        if (creditAmountResponse.isSuccessful && creditAmountResponse.body()?.retVal?.status == true) {
                                            // A successful response with no data rows is treated
                                            // as zero credit.
                                            val remainingCreditVal =
                                                creditAmountResponse.body()?.retVal?.data?.firstOrNull()?.remainingCredit
                                                    ?: 0.0f
                                            // With remaining credit 500.0 and totalPayCredit
                                            // 120.5, the fields become "500.00", "379.50" and
                                            // "120.50". If the total exceeds the credit,
                                            // remainingCredit goes negative, e.g. 100.0 - 150.0
                                            // gives "-50.00". String.format uses the default
                                            // locale, so the decimal separator may be a comma.
                                            creditLimit.value =
                                                String.format("%.2f", remainingCreditVal)
                                            remainingCredit.value =
                                                String.format(
                                                    "%.2f",
                                                    remainingCreditVal - totalPayCredit
                                                )
                                            amountToPay.value =
                                                String.format("%.2f", totalPayCredit)
                                            // Only the method name, display name and CreditPayment
                                            // are set. The other fields stay null.
                                            selectedPaymentType.value = CustomPaymentList(
                                                MethodName = "Credit",
                                                CreditPayment = 1.0f,
                                                ID = null,
                                                InvMethodID = null,
                                                IsCardAmount = null,
                                                value = null,
                                                name = "Credit"
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }

                                } else {
                                    snackMsg.value = "Customer not found for card"
                                    snackIsError.value = true
                                }
                            } else {
                                // The server's own message is shown when present. Otherwise the
                                // fallback text covers HTTP failures and empty bodies.
                                snackMsg.value = resp.body()?.retVal?.msg ?: "Card invalid"
                                snackIsError.value = true
                            }
                        } catch (e: Exception) {
                            snackMsg.value = "Card validation failed: ${e.message}"
                            snackIsError.value = true
                        } finally {
                            // Runs on every outcome, including the silent credit-lookup path, so
                            // the spinner always stops once this request ends.
                            isLoading.value = false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Card ID", fontFamily = robotoFamily) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = orangeColor)
        }
    }
}
