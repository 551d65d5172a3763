/*
 * Renders a confirmation card with a title, a prompt and right-aligned Cancel and Remove buttons.
 * The caller holds the showTableRemove flag, and both buttons reset it to false. Only Remove then
 * calls tableRemove.
 */
package com.torvirio.app.ui.screens.phoneonline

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

// Card content asking the user to confirm removing the table from an order.
internal class TableRemoveContent(
    val tableRemove: () -> Unit,
    val showTableRemove: MutableState<Boolean>
) {
    /**
     * Declared as operator invoke so a composable caller can render it with instance(scope).
     */
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        // The 24dp padding insets all content from the card edges.
        Column(modifier = Modifier.padding(24.dp)) {
            Text(
                text = "Confirm table remove",
                color = Color.Black,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = robotoFamily
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = "Are you sure you want to remove table?",
                color = Color.DarkGray,
                fontSize = 16.sp,
                fontFamily = robotoFamily
            )
            Spacer(Modifier.height(32.dp))
            // Arrangement.End pushes both buttons to the right edge, and the 12dp spacer separates
            // them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                // Cancel only hides the card and never touches tableRemove.
                TextButton(
                    onClick = { showTableRemove.value = false },
                    content = { Text("Cancel") }
                )
                Spacer(Modifier.width(12.dp))
                // The flag is cleared before tableRemove runs, so the card is requested hidden
                // first and the removal follows in the same click.
                TextButton(
                    onClick = {
                        showTableRemove.value = false
                        tableRemove()
                    },
                    content = { Text("Remove") }
                )
            }
        }
    }
}
