/*
 * Renders name and price pairs as LazyColumn rows, one row per pair, with the name on the left and
 * the currency-prefixed price pushed right.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

/**
 * Each pair is read as first = name, second = price, both shown as given.
 */
private class ReorderItemsBuilder(
	private val orderItems: List<Pair<String, String>>,
	private val currency: String,
): (LazyListScope) -> Unit {
	override fun invoke(lazyColumn: LazyListScope) {
		// Rows are produced by index, so an empty list adds no items.
		lazyColumn.items(orderItems.size) { i ->
			val (name, price) = orderItems[i]
			Row(
				modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.Top
			) {
				// Weight 1f gives the name whatever width the price leaves, so long names wrap
				// rather than push the price aside.
				Text(
					text = name,
					fontSize = 13.sp,
					fontFamily = robotoFamily,
					color = textPrimary,
					modifier = Modifier.weight(1f)
				)
				Text(
					text = "$currency$price",
					fontSize = 13.sp,
					fontFamily = robotoFamily,
					color = orangeColor,
				)
			}
		}
	}

}

/** The reorder list's rows, as the LazyColumn content the dialog takes. */
internal fun reorderItemsContent(orderItems: List<Pair<String, String>>, currency: String): LazyListScope.() -> Unit =
	{ ReorderItemsBuilder(orderItems, currency)(this) }
