package com.torvirio.app.ui.screens.ingredient

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.model.menu.AllergiesArrayItem
import com.torvirio.app.data.model.menu.AllergyGroup
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

// Draws an allergy group's name above a wrapping row of selectable allergy chips.
// A chip's selected state comes from currentSelections when present there, otherwise from the item itself.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AllergyGroupSection(
    group: AllergyGroup,
    currentSelections: List<AllergiesArrayItem>,
    onToggle: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 4.dp)
    ) {
        Text(
            text = group.groupName,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            color = textPrimary,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(6.dp))
        // Only horizontal spacing is set, so wrapped rows sit directly beneath each other.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            group.items.forEach { allergyItem ->
                val selected = currentSelections.find { it.allergiesId == allergyItem.allergiesId }
                // Matching is by allergiesId, and the first match wins. If both ids are null they
                // compare equal, so such an item takes the first selection that also has a null
                // id.
                val isSelected = selected?.isSelect ?: allergyItem.isSelect
                // Tapping only reports the id. The chip's color changes only when the caller
                // supplies updated currentSelections or items. A null id is reported as an empty
                // string.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isSelected) orangeColor else Color(0xFFEEEEEE))
                        .clickable { onToggle(allergyItem.allergiesId ?: "") }
                        .padding(horizontal = 14.dp, vertical = 8.dp)
                ) {
                    // A null name leaves a blank chip that can still be tapped.
                    Text(
                        text = allergyItem.allergiesName ?: "",
                        color = if (isSelected) Color.White else Color.Black,
                        fontSize = 12.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }
    }
}
