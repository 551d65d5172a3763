/*
 * Draws one stock row in a lazy list. The item at the given index is classed as out of stock, low
 * or normal from its string flags. That class picks the row background, the quantity colour and
 * whether the quantity is replaced by a label. Tapping the row passes the item to onClick.
 */
package com.torvirio.app.ui.screens.stock

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.model.misc.DataItem
import com.torvirio.app.ui.theme.robotoFamily

internal class StockItemRow(private val items: List<DataItem>, private val onClick: (DataItem) -> Unit) {
    @Composable
    public operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val stock = items[index]
        // A flag counts when it is "1" or "true" in any letter case; null or any other value
        // counts as false.
        val isOutOfStock = stock.outOfStock == "1" || stock.outOfStock?.lowercase() == "true"
        // Low is only checked for items in stock, so an item flagged both ways is shown as out of
        // stock.
        val isLow = !isOutOfStock && (stock.isLess == "1" || stock.isLess?.lowercase() == "true")
        // Out of stock: a red row and label; low: an orange quantity; else green.
        val qtyCol = if (isOutOfStock) Color(0xFFD32F2F) else if (isLow) Color(0xFFFF6F00) else Color(0xFF4CAF50)
        Row(Modifier.fillMaxWidth().background(if (isOutOfStock) Color(0xFFFFEBEE) else Color.White).border(BorderStroke(0.5.dp, Color(0xFFEEEEEE))).clickable { onClick(stock) }.padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The weights 0.45 and 0.15 share the row's free width in proportion, giving the name
            // three quarters and the quantity one quarter; a missing name or quantity shows "-".
            Text(stock.productName ?: "-", Modifier.weight(0.45f), fontSize = 13.sp, fontFamily = robotoFamily)
            Text(if (isOutOfStock) "Out of Stock!" else stock.quantity ?: "-", Modifier.weight(0.15f), color = qtyCol, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = robotoFamily)
        }
    }
}
