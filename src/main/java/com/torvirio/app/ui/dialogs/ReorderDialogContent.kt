package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import kotlin.Pair

/** Siparişteki kalemleri yeni sepete ekleme onay kartının içeriği. */
private class ReorderDialogContent(
    private val orderItems: List<Pair<String, String>>,
    private val currency: String,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
) {
    /**
     * Lays out the body in one padded column: title, prompt, item list, then the two actions side
     * by side.
     */
    // A class can't take a composable extension function type as its supertype; the card calls this.
    @Composable
    operator fun invoke(cardScope: ColumnScope) =
        Column(
            modifier = Modifier.
                padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text("Reorder", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily)
            Text("Add all items from this order to a new cart?",
                color = textSecondary, fontSize = 13.sp, fontFamily = robotoFamily)
            Spacer(Modifier.height(16.dp))
            // The list is capped at 200.dp, so a long order scrolls inside it while the buttons
            // below stay in view.
            LazyColumn(
                modifier = Modifier.heightIn(max = 200.dp),
                content = reorderItemsContent(orderItems, currency),
            )
            Spacer(Modifier.height(20.dp))
            // Both buttons use weight 1f, so they split the row width equally after the 10.dp gap.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // This action only forwards to onDismiss and changes nothing itself.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    content = { Text("Cancel", color = textPrimary, fontFamily = robotoFamily) },
                )
                // The confirm action is filled with orangeColor to stand apart from the outlined
                // one, and only forwards to onConfirm.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                    content = { Text("Reorder", color = Color.White, fontFamily = robotoFamily) }
                )
            }
        }
}
