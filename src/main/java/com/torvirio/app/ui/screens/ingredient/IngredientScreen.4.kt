package com.torvirio.app.ui.screens.ingredient

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.utils.AppUtils

// ─── Modifier Card ────────────────────────────────────────────────────────────
@Composable
private fun ModifierCard(
    option   : ModifierOption,
    isFree   : Boolean,
    modifier : Modifier,
    onQtyChange: (Int) -> Unit
) {
    // Selection only changes the border and tint here. Tapping the buttons reports a new quantity
    // through onQtyChange and never changes isSelected directly.
    val isSelected = option.isSelected
    // Clamping keeps the shown count and both callbacks at zero or above. For example, a stored
    // quantity of -2 shows 0, minus sends 0 and plus sends 1.
    val qty        = option.quantity.coerceAtLeast(0)

    // Border and background share the same 8dp shape so the tint stays inside the outline. The
    // padding comes last so the content sits 10dp inside both.
    Box(
        modifier         = modifier
            .border(
                width  = 1.5.dp,
                color  = if (isSelected) orangeColor else borderColor,
                shape  = RoundedCornerShape(8.dp)
            )
            .background(
                color = if (isSelected) orangeColor.copy(alpha = 0.06f) else Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text       = option.name,
                fontFamily = robotoFamily,
                fontWeight = FontWeight.Medium,
                fontSize   = 13.sp,
                color      = textPrimary
            )
            // The surcharge line shows only for a positive price on a card that is not free, so a
            // free card never shows a price even when one is set.
            if (option.price > 0 && !isFree) {
                Text(
                    text       = "+${AppUtils.formatCurrency(option.price.toString())}",
                    fontFamily = robotoFamily,
                    fontSize   = 12.sp,
                    color      = orangeColor
                )
            }

            Spacer(Modifier.height(8.dp))

            // Qty row
            Row(
                modifier             = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment    = Alignment.CenterVertically
            ) {
                // Decrement
                Box(
                    modifier         = Modifier
                        .size(28.dp)
                        .background(Color(0xFFEEEEEE), RoundedCornerShape(4.dp))
                        .clickable { onQtyChange((qty - 1).coerceAtLeast(0)) },
                    contentAlignment = Alignment.Center
                ) {
                    // This is the Unicode minus sign, not a hyphen.
                    Text("\u2212", fontFamily = robotoFamily, fontWeight = FontWeight.Bold,
                        fontSize = 14.sp)
                }
                // Count display
                Box(
                    modifier         = Modifier
                        .weight(1f)
                        .height(28.dp)
                        .background(Color(0xFFF5F5F5), RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        qty.toString(),
                        fontFamily = robotoFamily,
                        fontWeight = FontWeight.Bold,
                        fontSize   = 13.sp,
                        color      = textPrimary
                    )
                }
                // Increment
                Box(
                    modifier         = Modifier
                        .size(28.dp)
                        .background(orangeColor, RoundedCornerShape(4.dp))
                        .clickable { onQtyChange(qty + 1) },
                    contentAlignment = Alignment.Center
                ) {
                    // Increment has no upper bound. Any limit must come from the onQtyChange
                    // handler.
                    Text("+", fontFamily = robotoFamily, fontWeight = FontWeight.Bold,
                        fontSize = 14.sp, color = Color.White)
                }
            }
        }
    }
}
