/*
 * Builds the body of a cash-entry dialog: a header with a close box, four preset amount chips, a
 * display of the typed amount, a numpad and a Done button. The typed amount lives in the
 * caller-owned cashInput state. Every chip and key click is a handler object built around that
 * state, so the display redraws from whatever the handlers write. Dialog visibility, the snackbar
 * message and error flag, and the selected payments are also caller-owned MutableStates. They are
 * passed to CashCheckout together with the order and customer details. The function extends
 * ColumnScope but wraps everything in its own padded Column.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.model.cart.ViewCartItemResponse
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.utils.AppUtils
import com.torvirio.app.viewmodels.PaymentMethodEntry
import com.torvirio.app.viewmodels.PaymentViewModel

/**
 * Content of the cash payment numpad dialog.
 */
@Composable
internal fun ColumnScope.cashDialogContent(
    showCashDialog: MutableState<Boolean>,
    cashInput: MutableState<String>,
    cartTotal: Float,
    viewModel: PaymentViewModel,
    customerId: String,
    addressId: String,
    snackMsg: MutableState<String>,
    snackIsErr: MutableState<Boolean>,
    selectedPayments: MutableState<List<PaymentMethodEntry>>,
    orderType: String,
    customerName: String,
    customerPhone: String,
    pickupDate: String,
    pickupTime: String,
    globalNote: String,
    cartDetails: State<ViewCartItemResponse?>,
    onOrderComplete: () -> Unit
) {
    // Everything sits inside this 16dp-padded Column. The Modifier.weight calls further down
    // resolve against the RowScope of each numpad row, not against the outer ColumnScope.
    Column(modifier = Modifier.padding(16.dp)) {

        // ── Header ────────────────────────────────────────────────────────────
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // SpaceBetween pushes this title to the left edge and the close box to the right edge
            // of the full-width row.
            Text(
                text       = "Enter Cash Received",
                color      = textPrimary,
                fontSize   = 15.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
            // The close box is only 24dp, and closing goes through HideCashDialog rather than
            // writing showCashDialog directly.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .background(orangeColor, RoundedCornerShape(4.dp))
                    .clickable(onClick = HideCashDialog(showCashDialog)),
                contentAlignment = Alignment.Center
            ) {
                // The icon has a null content description, so the close control carries no spoken
                // label; the 14dp glyph is centred in the 24dp box.
                Icon(Icons.Default.Close, null, Modifier.size(14.dp), tint = Color.White)
            }
        }

        // These fixed spacers set the vertical rhythm: 10dp after the header and chips, 8dp before
        // the numpad, and 12dp before Done.
        Spacer(Modifier.height(10.dp))

        // ── Quick-amount chips ────────────────────────────────────────────────
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // The chip amounts are Floats, so formatCurrency receives strings such as "50.0"
            // rather than "50". SetCashInputToAmount gets the raw Float.
            listOf(50f, 100f, 200f, 500f).forEach { amt ->
                Box(
                    modifier = Modifier
                        .border(1.dp, borderColor, RoundedCornerShape(4.dp))
                        .clickable(onClick = SetCashInputToAmount(amt, cashInput))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The label and the click handler come from the same amt, so the chip's text
                    // always matches the value it writes.
                    Text(
                        text     = AppUtils.formatCurrency(amt.toString()),
                        color    = textPrimary,
                        fontSize = 11.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }

        // The amount display is full width, so its right-aligned text lines up with the right edge
        // of the numpad and the Done button.
        Spacer(Modifier.height(10.dp))

        // ── Amount display ────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, borderColor, RoundedCornerShape(6.dp))
                .padding(horizontal = 12.dp, vertical = 14.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Only an empty input shows the "0.00" placeholder. Any other value is shown exactly
            // as typed, unformatted, so a partial entry such as "12." appears as "12.".
            Text(
                text       = cashInput.value.ifEmpty { "0.00" },
                color      = textPrimary,
                fontSize   = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
        }

        Spacer(Modifier.height(8.dp))

        // ── Numpad (3-column rows) ────────────────────────────────────────────
        val keys = listOf("7","8","9","4","5","6","1","2","3","C","0",".")
        // The numpad rows are spaced 6dp apart vertically, matching the 6dp horizontal gap between
        // keys.
        Column(
            verticalArrangement   = Arrangement.spacedBy(6.dp),
            horizontalAlignment   = Alignment.Start
        ) {
            // chunked(3) splits the twelve keys into four full rows: 7 8 9, 4 5 6, 1 2 3, and C 0
            // . The last row is full, so every key in the grid gets the same width.
            keys.chunked(3).forEach { row ->
                Row(
                    modifier              = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment     = Alignment.Top
                ) {
                    // Each key takes weight 1f, so the three keys in a row share whatever width is
                    // left after the two 6dp gaps. "C" and "." go through KeypadKeyPressed with
                    // their label like the digits do; only backspace has a separate handler.
                    row.forEach { key ->
                        NumpadKey(
                            key      = key,
                            modifier = Modifier.weight(1f),
                            onClick  = KeypadKeyPressed(key, cashInput)
                        )
                    }
                }
            }
            // This fifth row holds only backspace. It uses the same spacing and weights as the
            // grid rows above so its cells line up with theirs.
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment     = Alignment.Top
            ) {
                // The two weighted spacers stand in for the first two columns. That places
                // backspace directly under the "." key in the third column.
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.weight(1f))
                // Backspace is the only key marked isAction, and its handler is KeypadBackspace
                // rather than KeypadKeyPressed.
                NumpadKey(
                    key      = "←",
                    modifier = Modifier.weight(1f),
                    isAction = true,
                    onClick  = KeypadBackspace(cashInput)
                )
            }
        }

        // A 12dp gap separates the numpad from the 46dp-high, full-width Done button.
        Spacer(Modifier.height(12.dp))

        // ── Done button ───────────────────────────────────────────────────────
        Button(
            onClick = CashCheckout(cartTotal, viewModel, customerId, addressId, cashInput,
                    snackMsg, snackIsErr, selectedPayments, showCashDialog, orderType,
                    customerName, customerPhone, pickupDate, pickupTime, globalNote,
                    cartDetails, onOrderComplete),
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            shape    = RoundedCornerShape(8.dp),
            colors   = ButtonDefaults.buttonColors(
                containerColor = orangeColor,
            )
        ) {
            // The Done label comes from paymentButtonLabel. The click passes every state holder to
            // CashCheckout, which receives the cart total alongside the typed cash.
            paymentButtonLabel()
        }
    }
}
