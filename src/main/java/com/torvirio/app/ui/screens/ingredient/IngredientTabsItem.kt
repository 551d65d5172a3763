/*
 * Renders a full-width row of text tabs on a light grey band with a divider beneath, keeping the
 * selected label in a caller-owned MutableState. A click writes the tab's label into that state,
 * and the resulting recomposition restyles every tab by comparing its label with the state: the
 * match gets an orange top-rounded background and white bold text.
 */
package com.torvirio.app.ui.screens.ingredient

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textSecondary

@Composable
internal fun IngredientTabsItem(
    tabs: List<String>,
    activeTab: MutableState<String>,
) {
    // run adds no container, so the Row and the divider are emitted straight into the caller's
    // layout.
    run {
        Row(Modifier.fillMaxWidth().background(Color(0xFFF5F5F5))) {
            tabs.forEach { tab ->
                val isActive = activeTab.value == tab
                Box(
                    Modifier
                        .clickable { activeTab.value = tab }
                        .background(if (isActive) orangeColor else Color.Transparent, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(tab, color = if (isActive) Color.White else textSecondary, fontSize = 13.sp, fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal, fontFamily = robotoFamily)
                }
            }
        }
        HorizontalDivider(color = dividerColor)
    }
}
