/*
 * Builds the body of a driver-assignment dialog in Compose: a title, then either a message when
 * there are no drivers or one selectable row per driver, then Dismiss and Assign buttons. The
 * choice lives in a caller-owned MutableState, so it survives recomposition and the caller can
 * read or clear it. Tapping a row or its radio button stores that row's whole id/name pair there.
 * Assign passes the stored pair to onAssign, and Dismiss only calls onDismiss. Two internal
 * helpers read and write the same state from outside the composable.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * Each pair in drivers holds the id first and the display name second; selected holds null until
 * the user picks a driver.
 */
@Composable
fun PhoneOnlineDriverListDialogContent(
    drivers: List<Pair<String, String>>, // id to name
    selected: MutableState<Pair<String, String>?>,
    onDismiss: () -> Unit,
    onAssign: (agentId: String, name: String) -> Unit
) {
    Column(
        modifier = androidx.compose.ui.Modifier.padding(24.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Assign Driver", color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
        Spacer(Modifier.height(14.dp))
        // An empty list shows only the message, but the action buttons below are still drawn, and
        // Assign stays disabled unless selected was already set by the caller.
        if (drivers.isEmpty()) {
            Box(modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                Text("No drivers available", color = textSecondary, fontFamily = robotoFamily)
            }
        } else {
            drivers.forEach { driver ->
                val isSelected = selected.value?.first == driver.first
                // A selected row gets a faint orange background with rounded corners; other rows
                // stay transparent.
                Row(
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .background(
                            if (isSelected) orangeColor.copy(alpha = 0.08f) else androidx.compose.ui.graphics.Color.Transparent,
                            androidx.compose.foundation.shape.RoundedCornerShape(8.dp)
                        )
                        .clickable { selected.value = driver }
                        .padding(10.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = isSelected,
                        onClick = { selected.value = driver },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = orangeColor
                        )
                    )
                    Spacer(Modifier.width(8.dp))
                    // The icon is purely decorative, with no content description; the name Text
                    // beside it carries the meaning.
                    Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.TwoWheeler,
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.size(16.dp),
                        tint = orangeColor
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(driver.second, color = textPrimary, fontSize = 14.sp, fontFamily = robotoFamily)
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        Row(
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight 1f, so they split the width left after the 10dp gap equally.
            OutlinedButton(
                onClick = onDismiss,
                modifier = androidx.compose.ui.Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp)
            ) { Text("Dismiss", fontFamily = robotoFamily, fontWeight = FontWeight.SemiBold) }
            // Because of the enabled flag, the button can only be clicked when a selection exists,
            // and the let skips onAssign if the state is null. For example, a selection of ("d7",
            // "Ana") calls onAssign("d7", "Ana").
            Button(
                onClick = { selected.value?.let { onAssign(it.first, it.second) } },
                modifier = androidx.compose.ui.Modifier.weight(1f),
                enabled = selected.value != null,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
            ) { Text("Assign Driver", fontFamily = robotoFamily, fontWeight = FontWeight.SemiBold) }
        }
    }
}

// The chosen driver's accessors, for the dialog's action pieces.
internal fun selectedDriverValue(state: MutableState<Pair<String, String>?>): Pair<String, String>? = state.value
/**
 * Replaces the whole stored pair, which recomposes any composable reading state.value, such as the
 * rows and the Assign button's enabled flag above.
 */
internal fun setSelectedDriver(state: MutableState<Pair<String, String>?>, value: Pair<String, String>) { state.value = value }
