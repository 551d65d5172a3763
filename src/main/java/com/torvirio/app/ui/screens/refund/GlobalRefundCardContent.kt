/*
 * Shows the body of a card-scan dialog and turns each card ID it gets into a card lookup. An ID
 * comes either from the text field or, when the RFID setting is on, from the reader's UID flow,
 * and both paths go through the same lookUp lambda. lookUp cancels the previous lookup job and
 * starts a new one with lookUpCard. All screen state is held in MutableState values owned by the
 * caller, so writes made here are seen by the caller and the other way round.
 */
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.torvirio.app.domain.RfidServerManager
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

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
    selectedPaymentType: MutableState<CustomPaymentList?>,
) {
    // Remembered so the last job survives recomposition and a later lookup can cancel it; it is
    // null before the first lookup, so that call cancels nothing.
    val lookup = remember { mutableStateOf<Job?>(null) }
    // For example, typing "12" and then "123" cancels the "12" job if it is still running, so only
    // the "123" result can still be applied.
    val lookUp: (String) -> Unit = { id ->
        lookup.value?.cancel()
        lookup.value = lookUpCard(
            scope, id, api, isLoading, showNfcDialog, totalPayCredit, selectedCustomer,
            creditLimit, remainingCredit, amountToPay, selectedPaymentType, snackMsg, snackIsError
        )
    }
    // With RFID on, a card read by the reader goes through the same lookup as a typed one.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once each time this content enters composition; unless the
        // setting is exactly "Y", the effect ends and the reader is never listened to.
        if (prefs.isRFID != "Y") return@LaunchedEffect
        // Clearing before collecting drops a UID stored before the dialog opened, so an old read
        // does not start a lookup.
        RfidServerManager.clearLastUid()
        RfidServerManager.lastUid.collect { uid ->
            if (uid.isNotEmpty()) {
                // The reset writes an empty value, and any emission from it is skipped by the
                // isNotEmpty check above.
                RfidServerManager.clearLastUid()
                // Setting the field's value in code does not fire onValueChange, which is why
                // lookUp is called directly on the next line.
                cardId.value = uid
                lookUp(uid)
            }
        }
    }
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
            // This only sets the caller's flag to false; hiding the dialog is left to the caller.
            IconButton(onClick = { showNfcDialog.value = false }) {
                Icon(Icons.Default.Close, "Close")
            }
        }
        // The image is loaded by its resource path and tinted orange.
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
            // Each typed or scanned card ID is looked up (pos_customer_available_credit); on
            // success its customer is selected. A newer ID cancels the lookup of the one before.
            onValueChange = { newCardId ->
                cardId.value = newCardId
                if (newCardId.isNotEmpty()) {
                    // Clearing the field updates cardId but starts no lookup, and it leaves any
                    // running lookup alone.
                    lookUp(newCardId)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Card ID", fontFamily = robotoFamily) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(8.dp)
        )
        // The spinner shows whenever the shared isLoading flag is true; the same flag is passed to
        // lookUpCard and is also held by the caller.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = orangeColor)
        }
    }
}
