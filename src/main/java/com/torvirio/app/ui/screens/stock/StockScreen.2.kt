package com.torvirio.app.ui.screens.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

/**
 * Reorder dialog for a stock item.
 * It draws the quantity field, the error line and the cancel and add buttons.
 * Dismissing is ignored while a request is in progress.
 */
@Composable
private fun ReorderDialog(
    itemName: String,
    isBusy: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Kept as raw text so partial or invalid input stays visible. It is remembered across
    // recompositions and resets only when the dialog leaves composition.
    var qty by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    // Back press, outside tap and Cancel all go through this guard, so none of them closes the
    // dialog while isBusy is true.
    val dismiss = { if (!isBusy) onDismiss() }
    Dialog(onDismissRequest = dismiss) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(20.dp)
        ) {
            Column {
                Text(
                    "Reorder $itemName", fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold, fontFamily = robotoFamily
                )
                Spacer(Modifier.height(16.dp))
                // Any edit clears the error, so the message only describes the last rejected
                // value.
                OutlinedTextField(
                    value = qty,
                    onValueChange = { qty = it; error = "" },
                    label = { Text("Quantity *") },
                    modifier = Modifier.fillMaxWidth(),
                    isError = error.isNotEmpty(),
                    singleLine = true,
                )
                if (error.isNotEmpty()) {
                    Text(
                        error, color = Color(0xFFC62828), fontSize = 11.sp,
                        fontFamily = robotoFamily
                    )
                }
                Spacer(Modifier.height(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable(enabled = !isBusy) { dismiss() }
                            .padding(horizontal = 14.dp, vertical = 10.dp)
                    ) { Text("Cancel", color = Color.Gray, fontFamily = robotoFamily) }
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(orangeColor)
                            .clickable(enabled = !isBusy) {
                                // Accepts only text that parses as an Int above zero after
                                // trimming. So "", "abc", "0", "-3" and numbers beyond Int range
                                // all show the error. " 12 " passes.
                                val n = qty.trim().toIntOrNull()?.takeIf { it > 0 }
                                // onConfirm gets the trimmed text, not the parsed number. So "007"
                                // is accepted and sent as "007", not "7".
                                if (n == null) {
                                    error = "Quantity must be a positive whole number"
                                } else onConfirm(qty.trim())
                            }
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                    ) {
                        // While busy the spinner replaces the label, and the click is disabled so
                        // a second request cannot start.
                        if (isBusy) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                color = Color.White, strokeWidth = 2.dp
                            )
                        } else {
                            Text(
                                "Add", color = Color.White, fontWeight = FontWeight.SemiBold,
                                fontFamily = robotoFamily
                            )
                        }
                    }
                }
            }
        }
    }
}
