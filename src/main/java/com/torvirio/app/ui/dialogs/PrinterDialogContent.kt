/*
 * Renders the body of a printer-picker dialog as a Compose column with a header, then either an
 * address field (when the printer list is empty) or one selectable row per printer, then Cancel
 * and Print buttons. The class keeps no state of its own: the selection, the typed text and every
 * reaction come from the caller. The highlight moves only when the caller recomposes with a new
 * selectedPrinter. Print forwards straight to onPrint, with no check here on the selection or the
 * typed address.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Every value is supplied from outside and held unchanged. ipInput is the one shared mutable
 * value: reading ipInput.value inside Content makes this composition redraw when the caller's
 * state changes.
 */
internal class PrinterDialogContent(
    private val printers: List<String>,
    private val ipInput: MutableState<String>,
    private val selectedPrinter: String,
    private val onPrinterSelected: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val onPrint: () -> Unit
) {
    /**
     * Content must be called from a composable scope, such as a dialog's content lambda.
     */
    @Composable
    fun Content() {
        Column(modifier = Modifier.padding(24.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.Print,
                    null,
                    modifier = Modifier.size(22.dp),
                    tint = orangeColor
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    "Select Printer",
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = robotoFamily
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // When printers is empty, selectedPrinter and onPrinterSelected are never read. When
            // the list has entries, the address field is not shown at all.
            if (printers.isEmpty()) {
                // No configured printers: let the user type an address instead
                Text(
                    "No printers configured. Enter IP address:",
                    color = textSecondary,
                    fontSize = 13.sp,
                    fontFamily = robotoFamily
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The field is controlled, so it displays only ipInput.value. A keystroke becomes
                // visible only once the object passed as onValueChange leads to that state being
                // updated.
                OutlinedTextField(
                    value = ipInput.value,
                    onValueChange = PrinterIpChangeHandler(ipInput),
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Printer IP") },
                    placeholder = { Text("203.0.113.10") },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = orangeColor),
                    shape = RoundedCornerShape(10.dp)
                )
            } else {
                // Rows are matched to the selection by string equality. If the list holds the same
                // name twice, both rows highlight together. If selectedPrinter matches no entry,
                // no row is highlighted.
                printers.forEach { printer ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (selectedPrinter == printer) orangeColor.copy(alpha = 0.08f)
                                else Color.Transparent
                            )
                            .clickable(onClick = PrinterSelectAction(onPrinterSelected, printer))
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio button takes its own click, separate from the row's clickable
                        // modifier. Each is wired to its own action object built from the same
                        // callback and printer name.
                        RadioButton(
                            selected = selectedPrinter == printer,
                            onClick = PrinterSelectAltAction(onPrinterSelected, printer),
                            colors = RadioButtonDefaults.colors(selectedColor = orangeColor)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The small icon follows the same selected test as the row background, so
                        // the two always agree.
                        Icon(
                            Icons.Default.Print,
                            null,
                            modifier = Modifier.size(16.dp),
                            tint = if (selectedPrinter == printer) orangeColor else textSecondary
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            printer,
                            color = textPrimary,
                            fontSize = 13.sp,
                            fontFamily = robotoFamily
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Each button has weight 1f, so they split whatever width is left after the 10dp gap.
            // For example, in a 300dp row each button is (300 − 10) / 2 = 145dp wide.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel hands the click directly to onDismiss. Closing the dialog is left to the
                // caller.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp)
                ) { Text("Cancel") }
                Button(
                    onClick = onPrint,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
                ) { Text("Print") }
            }
        }
    }
}
