/*
 * Renders a date picker body with day, month and year dropdowns plus Dismiss and Confirm buttons.
 * The caller owns the selection in three MutableState holders. Each dropdown shows its state's
 * current value and gets a handler built from that state, and Confirm passes onDateSelected and
 * all three states to confirmDateSelection.
 */
package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

/**
 * Declared on ColumnScope, so it can only be called inside a column-like content scope such as a
 * dialog body.
 */
@Composable
fun ColumnScope.DatePickerDialogContent(
    months: List<String>,
    curYear: Int,
    dayState: MutableState<Int>,
    monthState: MutableState<Int>,
    yearState: MutableState<Int>,
    onDismiss: () -> Unit,
    onDateSelected: (String, String) -> Unit
) {
    Column(modifier = Modifier.padding(20.dp)) {
        Text(
            "Select Date",
            color      = textPrimary,
            fontSize   = 15.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(14.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // The day options are the fixed strings "1" to "31", rebuilt on every recomposition.
            val listDay         = (1..31).map { "$it" }
            // remember with no key builds this handler once and keeps it across recompositions,
            // bound to the dayState passed the first time.
            val handleDaySelected    = remember { dayPickerSelected(dayState) }
            // Weights 1, 1.5 and 1.2 split the row width, so the month dropdown gets about
            // 1.5/3.7, roughly 41 percent.
            PickerDropdown(
                "Day",
                "${dayState.value}",
                listDay,
                Modifier.weight(1f),
                handleDaySelected
            )
            val listMonths      = months
            // Unlike the day and year handlers, this one is not remembered and is rebuilt on every
            // recomposition.
            val handleMonthSelected  = monthPickerSelected(months, monthState)
            // monthState.value is used as a zero-based index into months, so it must lie in 0
            // until months.size or the lookup throws.
            PickerDropdown(
                "Month",
                months[monthState.value],
                listMonths,
                Modifier.weight(1.5f),
                handleMonthSelected
            )
            // Only the current year and the two before it can be picked
            val listYears       = (curYear - 2..curYear).map { "$it" }
            // With curYear 2024 the options are "2022", "2023" and "2024".
            val handleYearSelected   = remember { yearPickerSelected(yearState) }
            PickerDropdown(
                "Year",
                "${yearState.value}",
                listYears,
                Modifier.weight(1.2f),
                handleYearSelected
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier              = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // Dismiss calls onDismiss directly and leaves the three states untouched.
            OutlinedButton(
                onClick  = onDismiss,
                modifier = Modifier.weight(1f),
                shape    = RoundedCornerShape(8.dp)
            ) { Text("Dismiss", color = textPrimary, fontFamily = robotoFamily) }
            // Keyed on onDateSelected, so a new callback from the caller rebuilds the confirm
            // handler.
            val handleConfirmDateSelection = remember(onDateSelected) {
                confirmDateSelection(onDateSelected, yearState, monthState, dayState)
            }
            Button(
                onClick  = handleConfirmDateSelection,
                modifier = Modifier.weight(1f),
                colors   = ButtonDefaults.buttonColors(
                    containerColor = orangeColor
                ),
                shape    = RoundedCornerShape(8.dp)
            ) { Text("Confirm", color = Color.White, fontFamily = robotoFamily) }
        }
    }
}
