/*
 * Renders the booking button for a reservation form list item. Tapping it calls submitBooking on
 * the view model, and the UI state decides whether the button is enabled, whether a spinner shows
 * and which label appears. While isSubmitting is true, a small white spinner appears before the
 * label. The showPayment flag switches the label between paying and plain booking.
 */
package com.torvirio.app.ui.screens.table

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.viewmodels.TableReservationUiState
import com.torvirio.app.viewmodels.TableReservationViewModel

@Composable
internal fun LazyItemScope.AddReservationFormItem(
    state: TableReservationUiState,
    viewModel: TableReservationViewModel
) {
    // Disabled while isSubmitting is true, so repeated taps cannot call submitBooking again
    // until that submission finishes.
    Button(
        onClick = { viewModel.submitBooking() },
        modifier = Modifier.height(48.dp),
        enabled = !state.isSubmitting,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
    ) {
        // The spinner and its 8.dp gap are added together only during submission, so the label
        // shifts right while loading and moves back afterwards.
        if (state.isSubmitting) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            Spacer(Modifier.width(8.dp))
        }
        // showPayment changes only the label text, and the click action is the same submitBooking
        // call in both cases.
        Text(
            if (state.showPayment) "Pay & Book" else "Book Table",
            color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold
        )
    }
}
