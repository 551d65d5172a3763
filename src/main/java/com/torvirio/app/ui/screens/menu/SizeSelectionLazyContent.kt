/*
 * Supplies the rows of a size picker as a LazyListScope builder. When sizeOffList has entries,
 * each row is delegated to SizeSelectionItemContent together with selectedOffSize. Otherwise
 * sizeList is drawn here as radio rows bound to selectedSize. Tapping a row only writes that
 * state. The confirm lambda from SizeSelectionConfirm reads it later, using the same isNotEmpty
 * test to pick the branch.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.utils.AppUtils

internal fun SizeSelectionLazyContent(
    sizeOffList: List<MenuServingSizeEntity>,
    sizeList: List<SizeItem>,
    selectedOffSize: MutableState<MenuServingSizeEntity?>,
    selectedSize: MutableState<SizeItem?>,
): LazyListScope.() -> Unit {
    return {
        if (sizeOffList.isNotEmpty()) {
            // Items are addressed by index, and the function value returned by
            // SizeSelectionItemContent is invoked with the item scope and that index.
            items(sizeOffList.size) { SizeSelectionItemContent(sizeOffList, selectedOffSize)(this, it) }
        } else {
            // Both the background tint (orange at 10% alpha) and the radio state come from
            // comparing this row's id with the id of the current selection.
            items(sizeList) { size ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(
                            if (selectedSize.value?.id == size.id) orangeColor.copy(alpha = 0.1f)
                            else Color.Transparent
                        )
                        .clickable { selectedSize.value = size }
                        .padding(horizontal = 9.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null, so taps are handled by the Row's clickable and the radio
                    // button only displays the selection.
                    RadioButton(
                        selected = selectedSize.value?.id == size.id,
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = orangeColor)
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = size.servingName.toString(),
                        color = Color.Black,
                        fontSize = 11.sp,
                        fontFamily = robotoFamily
                    )
                    // The weighted spacer takes the leftover width, which pushes the price text to
                    // the right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // servingPrice is converted with toString before formatting, so formatCurrency
                    // receives its String form.
                    Text(
                        text = AppUtils.formatCurrency(size.servingPrice.toString()),
                        color = Color.Black,
                        fontSize = 11.sp,
                        fontFamily = robotoFamily
                    )
                }
            }
        }
    }
}
