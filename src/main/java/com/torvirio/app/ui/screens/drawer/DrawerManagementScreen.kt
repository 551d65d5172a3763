/*
 * Runs the till (drawer) screen around one TillManagementViewModel. Its flows are collected into
 * Compose state, and each action calls a vm method with a success callback that resets local
 * dialog state and calls reload. selectedId ties the till list, the figures panel and the movement
 * list together; an empty id means no till is picked. Three independent states drive the dialogs:
 * form, closing and overShort. Closing goes from the count dialog straight to closeAndPrint when
 * the count matches the expected cash. Otherwise it goes through the over/short dialog first. The
 * vm's messages are copied into a local list and into formError, then cleared in the vm.
 */
package com.torvirio.app.ui.screens.drawer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.data.model.misc.TillUserData
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.dialogs.CloseDrawerContent
import com.torvirio.app.ui.dialogs.InfoRow
import com.torvirio.app.ui.dialogs.OverShortageDialogContent
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textMuted
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.viewmodels.TillManagementViewModel
import java.util.Locale

/** The amount-and-text forms: the text is the till's name when opening one, else a note. */
private enum class TillForm(val title: String, val amountLabel: String, val textLabel: String) {
    /**
     * Only OPEN asks for a till name. Its amount is the opening balance, and its text goes to
     * addTillData rather than being a note.
     */
    OPEN("Open Till", "Opening balance", "Till name"),
    PAY_IN("Pay In", "Amount", "Note"),
    PAY_OUT("Pay Out", "Amount", "Note"),
    CASH_DROP("Cash Drop", "Amount", "Note")
}

/**
 * "closed" and any status other than active or hold get the muted colour.
 */
private fun statusColor(status: String) = when (status) {
    "active" -> greenColor
    "hold" -> orangeColor
    else -> textMuted
}

/**
 * Drawer Management: the branch's tills and their users; open, activate or hold a till; pay in, pay
 * out and cash drop; a till's figures and movements; close the drawer (count, over/short note, Close &
 * Print) and close the day. Everything runs through TillManagementViewModel; its success and error
 * messages show in the strip at the bottom.
 */
@Composable
fun DrawerManagementScreen(onNavigateBack: () -> Unit) {
    // Remembered, so one instance lives for as long as this screen stays composed.
    val vm = remember { TillManagementViewModel() }
    val isLoading by vm.isLoading.collectAsState()
    val errorMessage by vm.errorMessage.collectAsState()
    val successMessage by vm.successMessage.collectAsState()
    val tillUsers by vm.tillUsers.collectAsState()
    val tillReport by vm.tillReport.collectAsState()
    val tillReportDetails by vm.tillReportDetails.collectAsState()
    // A null currency shows amounts with no prefix.
    val currency = AppPreferences.currency ?: ""

    // An empty string means no till is selected. The report is still loaded with the empty id, and
    // its figures show under the heading "All open tills".
    var selectedId by remember { mutableStateOf("") }
    var form by remember { mutableStateOf<TillForm?>(null) }
    var closing by remember { mutableStateOf(false) }
    // Holds counted minus expected while the over/short dialog is open. Null means that dialog is
    // closed.
    var overShort by remember { mutableStateOf<Double?>(null) }
    // The count and note live here rather than inside a dialog. This keeps the typed count when
    // the close dialog hands over to the over/short dialog, and they are reset only after a
    // successful close.
    val actualInput = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    // Pairs of message text and whether it is an error. The list only grows, and the strip shows
    // the last three.
    val messages = remember { mutableStateListOf<Pair<String, Boolean>>() }
    var formError by remember { mutableStateOf("") }

    // The selected till is looked up again on every recomposition. If a reload no longer lists
    // that id, selected becomes null while selectedId keeps its value.
    val selected = tillUsers?.data?.firstOrNull { it.tillId == selectedId }
    val figures = tillReport?.data
    // A missing or unparsable expectedCash counts as 0.0. Likewise, an actualInput of "12.5" gives
    // 12.5, while "abc" or "" gives 0.0.
    val expected = figures?.expectedCash?.toDoubleOrNull() ?: 0.0
    val actual = actualInput.value.toDoubleOrNull() ?: 0.0
    // Always reloads the till list and the report for the current id. Movements are reloaded only
    // when a till is selected.
    val reload: () -> Unit = {
        vm.loadTillUsers()
        vm.loadTillReport(selectedId)
        if (selectedId.isNotEmpty()) vm.loadTillReportDetails(selectedId)
    }
    // tillId captures the selection before the asynchronous close, so the print and the close use
    // the same till even if the selection changes meanwhile.
    val closeAndPrint: (Double, String) -> Unit = { counted, text ->
        val tillId = selectedId
        vm.closeTill(tillId, String.format(Locale.ROOT, "%.2f", counted), text) {
            // Runs only through the vm's success callback. On failure the dialog stays open and
            // shows formError.
            closing = false
            overShort = null
            actualInput.value = ""
            note.value = ""
            vm.printTillReport(tillId)
            reload()
        }
    }

    LaunchedEffect(Unit) { reload() }
    // Each new non-empty message is appended. While any dialog is open, an error is also copied
    // into formError so it shows inside the dialog. The effect reruns only when a key changes, so
    // clearMessages is called after copying.
    LaunchedEffect(successMessage, errorMessage) {
        if (successMessage.isNotEmpty()) messages.add(successMessage to false)
        if (errorMessage.isNotEmpty()) messages.add(errorMessage to true)
        if (errorMessage.isNotEmpty() && (form != null || closing || overShort != null)) formError = errorMessage
        if (successMessage.isNotEmpty() || errorMessage.isNotEmpty()) vm.clearMessages()
    }

    Column(Modifier.fillMaxSize().background(backgroundColor)) {
        Row(Modifier.fillMaxWidth().background(Color.White).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = textPrimary) }
            Text("Drawer Management", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Spacer(Modifier.weight(1f))
            if (isLoading) CircularProgressIndicator(Modifier.size(22.dp), color = orangeColor, strokeWidth = 2.dp)
            Spacer(Modifier.width(12.dp))
            // The Open Till form opens only through checkAddTill's callback, with any old form
            // error cleared.
            Button(
                onClick = { vm.checkAddTill { formError = ""; form = TillForm.OPEN } },
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Open Till", fontFamily = robotoFamily) }
            Spacer(Modifier.width(8.dp))
            // After a day close, the selection is dropped before reload, so the report reloads for
            // the empty id.
            OutlinedButton(onClick = { vm.checkAndCloseDay { selectedId = ""; reload() } }) { Text("Close Day", color = redColor, fontFamily = robotoFamily) }
        }
        Row(Modifier.weight(1f).fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            LazyColumn(Modifier.width(340.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { Text("Tills", color = textSecondary, fontSize = 14.sp, fontFamily = robotoFamily) }
                items(tillUsers?.data.orEmpty()) { till ->
                    TillCard(till, currency, till.tillId == selectedId) {
                        // Tapping the selected card deselects it. For example, tapping till "7"
                        // twice sets selectedId to "7" and then back to "".
                        selectedId = if (till.tillId == selectedId) "" else till.tillId
                        vm.loadTillReport(selectedId)
                        if (selectedId.isNotEmpty()) vm.loadTillReportDetails(selectedId)
                    }
                }
            }
            Card(Modifier.weight(1f).fillMaxSize(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(20.dp)) {
                    Text(selected?.tillName ?: "All open tills", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
                    Spacer(Modifier.height(12.dp))
                    InfoRow("Opening balance", currency + (figures?.openingBalance ?: "0"))
                    InfoRow("Pay in", currency + (figures?.payIn ?: "0"), greenColor)
                    InfoRow("Pay out", currency + (figures?.payOut ?: "0"), redColor)
                    InfoRow("Cash drop", currency + (figures?.cashDrop ?: "0"), redColor)
                    HorizontalDivider(Modifier.padding(vertical = 8.dp))
                    InfoRow("Expected cash", currency + (figures?.expectedCash ?: "0"), orangeColor)
                    if (selected != null) {
                        // Any status other than "closed" counts as open. The pay, drop and close
                        // buttons are disabled for a closed till.
                        val open = selected.status != "closed"
                        Spacer(Modifier.height(16.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Only hold and active get a toggle button. Any other status shows
                            // none.
                            when (selected.status) {
                                "hold" -> OutlinedButton(onClick = { vm.activeTill(selectedId) { reload() } }) { Text("Activate") }
                                "active" -> OutlinedButton(onClick = { vm.holdTill(selectedId) { reload() } }) { Text("Hold") }
                            }
                            for (f in listOf(TillForm.PAY_IN, TillForm.PAY_OUT, TillForm.CASH_DROP)) {
                                OutlinedButton(onClick = { formError = ""; form = f }, enabled = open) { Text(f.title) }
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(
                                onClick = { formError = ""; closing = true },
                                enabled = open,
                                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                            ) { Text("Close Drawer") }
                            // Print is enabled for every selected till, closed ones included.
                            OutlinedButton(onClick = { vm.printTillReport(selectedId) }) { Text("Print") }
                        }
                        Spacer(Modifier.height(16.dp))
                        Text("Movements", color = textSecondary, fontSize = 14.sp, fontFamily = robotoFamily)
                        LazyColumn {
                            items(tillReportDetails?.data.orEmpty()) { m ->
                                Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                    // Underscores become spaces. Only "pay_in" is green, and every
                                    // other type, such as "cash_drop" shown as "cash drop", is
                                    // red.
                                    Text(m.type.replace('_', ' '), Modifier.width(90.dp), color = if (m.type == "pay_in") greenColor else redColor, fontSize = 13.sp)
                                    Text(currency + m.amount, Modifier.width(110.dp), color = textPrimary, fontSize = 13.sp)
                                    Text(m.note, Modifier.weight(1f), color = textPrimary, fontSize = 13.sp)
                                    Text("${m.userName}  ${m.createdAt}", color = textMuted, fontSize = 12.sp)
                                }
                            }
                        }
                    }
                }
            }
        }
        Column(Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The newest message is at the bottom, and older ones drop out of view after three.
            for ((text, isError) in messages.takeLast(3)) {
                Text(text, color = if (isError) redColor else greenColor, fontSize = 14.sp, fontFamily = robotoFamily)
            }
        }
    }

    // The amount and text state is keyed on the form and dropped when form becomes null, so every
    // opening starts with empty fields.
    form?.let { f ->
        val amount = remember(f) { mutableStateOf("") }
        val text = remember(f) { mutableStateOf("") }
        // done is passed only as the success callback. A failed call leaves the form open, and its
        // error reaches formError through the effect above.
        val done: () -> Unit = { form = null; reload() }
        TillDialog(onDismiss = { form = null }) {
            TillFormContent(f, currency, amount, text, formError, onDismiss = { form = null }) {
                when (f) {
                    // Opening a till uses no selected id. The other three forms act on the
                    // selected till.
                    TillForm.OPEN -> vm.addTillData(amount.value, text.value, done)
                    TillForm.PAY_IN -> vm.addPayIn(selectedId, amount.value, text.value, done)
                    TillForm.PAY_OUT -> vm.addPayOut(selectedId, amount.value, text.value, done)
                    TillForm.CASH_DROP -> vm.cashDrop(selectedId, amount.value, text.value, done)
                }
            }
        }
    }
    if (closing) {
        TillDialog(onDismiss = { closing = false }) {
            // The Double values are compared exactly. With expected 100.0, a count of 100.0 closes
            // straight away, while a count of 95.5 closes this dialog and sets overShort to -4.5.
            CloseDrawerContent(
                currency, expected, actual, actual - expected, actualInput, note,
                onDismiss = { closing = false },
                // A counted amount that differs from the expected cash asks for the over/short note first.
                onConfirm = { counted, text ->
                    if (counted == expected) closeAndPrint(counted, text) else { closing = false; overShort = counted - expected }
                }
            )
            // The vm's error for a failed close shows below the dialog's own content.
            if (formError.isNotEmpty()) Text(formError, Modifier.padding(horizontal = 24.dp), color = redColor, fontSize = 13.sp)
        }
    }
    overShort?.let { diff ->
        TillDialog(onDismiss = { overShort = null }) {
            // diff > 0 marks an over amount. Confirming closes the till with the parsed count and
            // the text the dialog returns.
            with(OverShortageDialogContent(diff > 0, currency, expected, actual, diff, note, { overShort = null }) { closeAndPrint(actual, it) }) {
                Content()
            }
            if (formError.isNotEmpty()) Text(formError, Modifier.padding(horizontal = 24.dp), color = redColor, fontSize = 13.sp)
        }
    }
}

/**
 * Every till dialog uses the same fixed 420 dp white card, and its content is laid out in a
 * column.
 */
@Composable
private fun TillDialog(onDismiss: () -> Unit, content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Card(Modifier.width(420.dp), shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
            Column(content = content)
        }
    }
}

/**
 * A selected card gets a thicker orange border. Tapping any card calls onClick, which toggles the
 * selection.
 */
@Composable
private fun TillCard(till: TillUserData, currency: String, isSelected: Boolean, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth()
            .background(Color.White, RoundedCornerShape(10.dp))
            .border(if (isSelected) 2.dp else 1.dp, if (isSelected) orangeColor else borderColor, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(till.tillName, Modifier.weight(1f), color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = robotoFamily)
            Text(
                till.status.uppercase(),
                Modifier.background(statusColor(till.status), RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 2.dp),
                color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold
            )
        }
        Spacer(Modifier.height(6.dp))
        Text("Opening balance $currency${till.tillBalance}", color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
        // Usernames are joined with the default ", " separator. An empty list shows only "Users:
        // ".
        Text("Users: " + till.users.joinToString(), color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
    }
}

/**
 * Holds no state of its own. It edits the caller's amount and text states, and Confirm calls
 * onConfirm without checking the input here.
 */
@Composable
private fun TillFormContent(
    form: TillForm,
    currency: String,
    amount: MutableState<String>,
    text: MutableState<String>,
    error: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(Modifier.padding(24.dp)) {
        Text(form.title, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Spacer(Modifier.height(14.dp))
        // The decimal keyboard is only a hint, and any typed text is kept and sent as it is.
        OutlinedTextField(
            value = amount.value, onValueChange = { amount.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("${form.amountLabel} ($currency)", fontFamily = robotoFamily) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true, shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = text.value, onValueChange = { text.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(form.textLabel, fontFamily = robotoFamily) },
            singleLine = true, shape = RoundedCornerShape(8.dp),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor)
        )
        // Shows the error copied from the vm while this form is open.
        if (error.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            Text(error, color = redColor, fontSize = 13.sp, fontFamily = robotoFamily)
        }
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(1f)) { Text("Cancel") }
            Button(
                onClick = onConfirm, modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Confirm") }
        }
    }
}
