/*
 * Draws the body of one menu item card: a top row with the item name and an availability switch,
 * and a bottom row with the formatted price and an Active/Inactive badge. Every status shown comes
 * from item.isActive, which counts as inactive only when it equals "N", so null or any other value
 * shows as active. The scope, preferences, shared menuItems state and the two snackbar states are
 * not read here. They are passed unchanged to ToggleAvailabilityAction, which builds the switch's
 * change handler.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.utils.AppUtils
import kotlinx.coroutines.CoroutineScope

/**
 * As a ColumnScope extension, this can only be called from inside a Column's content block.
 */
@Composable
fun ColumnScope.MenuItemContent(
    item: MenuDataItem,
    scope: CoroutineScope,
    prefs: AppPreferences,
    menuItems: MutableState<List<MenuDataItem>>,
    snackMsg: MutableState<String>, snackIsError: MutableState<Boolean>
) {
    Column(Modifier.padding(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name all the width the switch leaves, so a long name wraps to
            // two lines and then ends in an ellipsis instead of pushing the switch off the row. A
            // null name shows as empty text.
            Text(
                text = item.menuName ?: "",
                modifier = Modifier.weight(1f),
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // The switch is controlled. Its position is recomputed from item.isActive on every
            // recomposition, so it only moves once the item passed in changes, not merely because
            // it was tapped.
            Switch(
                checked = item.isActive != "N",
                onCheckedChange = ToggleAvailabilityAction(item, scope, prefs, menuItems, snackMsg, snackIsError),
                modifier = Modifier.scale(0.8f),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = greenColor
                )
            )
        }

        Spacer(Modifier.height(4.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A null price is formatted as "0" rather than leaving the price slot blank.
            Text(
                text = AppUtils.formatCurrency(item.menuPrice ?: "0"),
                color = orangeColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFamily
            )

            // Inline status badge
            Box(
                modifier = Modifier
                    .background(
                        color = if (item.isActive != "N") greenColor.copy(alpha = 0.12f)
                                else redColor.copy(alpha = 0.12f),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The badge text and colour use the same != "N" test as the switch, so the badge
                // and the switch always agree for a given item.
                Text(
                    text = if (item.isActive != "N") "Active" else "Inactive",
                    color = if (item.isActive != "N") greenColor else redColor,
                    fontSize = 10.sp,
                    fontFamily = robotoFamily
                )
            }
        }
    }
}
