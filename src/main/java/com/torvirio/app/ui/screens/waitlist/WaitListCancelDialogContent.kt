/*
 * Builds the body of a wait-list removal confirmation inside a caller's ColumnScope: a title, a
 * question and a right-aligned No/Yes button row. All state is hoisted. The caller owns the dialog
 * flag and the pending entry. The loading, snackbar, search and list states are only forwarded to
 * updateWaitStatus when the user confirms. The caller must put the entry in pendingCancelItem
 * before showing this content, since the Yes handler reads it with no null check.
 */
package com.torvirio.app.ui.screens.waitlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.misc.FutureAvailableTableItem
import com.torvirio.app.data.model.misc.WaitListItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.robotoFamily

import kotlinx.coroutines.CoroutineScope

/**
 * Card content asking to confirm removing a customer from the wait list.
 * Confirming sets the pending entry's wait status to "N"; both buttons close the dialog.
 */
@Composable
internal fun ColumnScope.WaitListCancelDialogContent(
    showCancelDialog: MutableState<Boolean>,
    pendingCancelItem: MutableState<WaitListItem?>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    waitList: MutableState<List<WaitListItem>>,
    futureTableList: MutableState<List<FutureAvailableTableItem>>,
    showNoData: MutableState<Boolean>
) {
    // The inner Column adds 24dp of padding on every side, so the texts and buttons sit inset from
    // the edges of the surrounding card.
    Column(Modifier.padding(24.dp)) {
        Text(
            text = "Cancel Waitlist",
            color = Color.Black,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = "Are you sure you want to remove this customer from the waitlist? ",
            color = Color.DarkGray,
            fontSize = 16.sp,
            fontFamily = robotoFamily
        )
        // This 32dp gap is larger than the 20dp one above, which sets the button row apart from
        // the question.
        Spacer(Modifier.height(32.dp))
        // Arrangement.End pushes both buttons to the right edge in their declared order, so No
        // sits left of Yes with 12dp between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Dismissing only resets the two dialog states and starts no request, so the list and
            // snackbar stay as they were.
            TextButton(
                onClick = {
                    showCancelDialog.value = false
                    pendingCancelItem.value = null
                },
                content = { Text("No") }
            )
            Spacer(Modifier.width(12.dp))
            // The entry is copied to a local before the call, so clearing pendingCancelItem
            // afterwards cannot change what updateWaitStatus receives. If the entry is null when
            // tapped, the !! throws a NullPointerException before any state changes.
            TextButton(
                onClick = {
                    val item = pendingCancelItem.value!!
                    updateWaitStatus(
                        scope = scope,
                        isLoading = isLoading,
                        prefs = prefs,
                        snackMsg = snackMsg,
                        snackIsError = snackIsError,
                        searchQuery = searchQuery,
                        waitList = waitList,
                        futureTableList = futureTableList,
                        showNoData = showNoData,
                        item = item,
                        waitStatus = "N"
                    )
                    showCancelDialog.value = false
                    pendingCancelItem.value = null
                },
                content = { Text("Yes") }
            )
        }
    }
}
