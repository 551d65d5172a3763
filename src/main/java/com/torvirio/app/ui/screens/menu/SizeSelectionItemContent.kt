/*
 * Draws one selectable serving-size row of a lazy list, packaged as a callable class so the list
 * can invoke it with each item index. The shared selectedOffSize state drives both the row tint
 * and the radio check, and clicks hand that same state to OffSizeSelectAction together with the
 * row's size.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.utils.AppUtils

class SizeSelectionItemContent(
    private val items: List<MenuServingSizeEntity>,
    private val selectedOffSize: MutableState<MenuServingSizeEntity?>
) {
    // One row of the serving size list: radio button, size name and formatted price.
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val size = items[index]
        // Selection is matched by id rather than by instance, so a reloaded copy of the chosen
        // size still shows as selected. Clip comes before background so the tint follows the
        // rounded corners, padding comes after clickable so the padded area still takes taps, and
        // remember(size) reuses one click action until the size changes.
        Row(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(6.dp)).background(if (selectedOffSize.value?.id == size.id) orangeColor.copy(alpha = 0.1f) else Color.Transparent)
            .clickable(onClick = remember(size) { OffSizeSelectAction(size, selectedOffSize) })
            .padding(horizontal = 9.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, content = {
            RadioButton(selected = selectedOffSize.value?.id == size.id, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = orangeColor))
            Spacer(Modifier.width(6.dp))
            Text(text = size.serving_name, color = Color.Black, fontSize = 11.sp, fontFamily = robotoFamily)
            Spacer(Modifier.weight(1f))
            Text(text = AppUtils.formatCurrency(size.serving_price), color = Color.Black, fontSize = 11.sp, fontFamily = robotoFamily)
        })
    }
}
