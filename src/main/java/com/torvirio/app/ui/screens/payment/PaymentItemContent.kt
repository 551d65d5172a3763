/*
 * Renders one cart line of a payment summary in Compose. The block shows a row with the quantity,
 * the name and the line total, then an optional serving name. Each non-null modifier gets its own
 * row, with an added price when it is positive, and any allergy names follow on an "Options" row.
 * A thin divider comes last. The class only holds the list, and each invoke call picks its entry
 * by index.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.cart.CartDataItem
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.greenColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils

/**
 * Called from a lazy list's item content with that scope and the index. The item count given to that list must equal items.size.
 */
class PaymentItemContent(
    private val items: List<CartDataItem>
) {

    /**
     * Emits two siblings, the padded Column and the divider after it, so the divider takes none of
     * the Column's 12dp/6dp padding.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until items.size throws IndexOutOfBoundsException here.
        val item = items[index]
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Item Name + Price row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // A null name shows as empty, so quantity 2 and name "Soup" give "(2 X)  Soup".
                // Weighted Row children are measured after unweighted ones, so the price keeps its
                // full width and the name is ellipsized on one line.
                Text(
                    text = "(${item.quantity} X)  ${item.name ?: ""}",
                    fontSize = 12.sp,
                    color = textPrimary,
                    modifier = Modifier.weight(1f),
                    fontFamily = robotoFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Uses total first, then subTotal, and passes the string "0.00" only when both are
                // null.
                Text(
                    text = AppUtils.formatCurrency(item.total ?: item.subTotal ?: "0.00"),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = greenColor,
                    fontFamily = robotoFamily
                )
            }

            // Serving name
            if (!item.servingName.isNullOrEmpty()) {
                // Shown only when servingName is neither null nor empty, indented 6dp.
                Text(
                    text = item.servingName,
                    fontSize = 11.sp,
                    color = textSecondary,
                    modifier = Modifier.padding(start = 6.dp),
                    fontFamily = robotoFamily
                )
            }

            // Modifiers
            item.modifier?.filterNotNull()?.forEach { mod ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // A missing modifier quantity shows as "1", giving for example "(1X)  Cheese".
                    // This has no space before X, unlike the item row.
                    Text(
                        text = "(${mod.quantity ?: "1"}X)  ${mod.modifierName ?: ""}",
                        fontSize = 11.sp,
                        color = textSecondary,
                        modifier = Modifier.weight(1f),
                        fontFamily = robotoFamily
                    )
                    (mod.price?.toFloatOrNull() ?: 0f).let { modPrice ->
                        if (modPrice > 0) {
                            // The price string is parsed as a float, and a null or unparsable
                            // value counts as 0, which hides this text. For example, "1.5" becomes
                            // "1.50" through %.2f before formatCurrency and gets a "+" prefix.
                            Text(
                                text = "+${AppUtils.formatCurrency(String.format("%.2f", modPrice))}",
                                fontSize = 11.sp,
                                color = orangeColor,
                                fontFamily = robotoFamily
                            )
                        }
                    }
                }
            }

            // Allergies
            if (item.allergiesAdd.isNotEmpty()) {
                // The label and every name sit in one horizontal Row, so a long list stays on a
                // single line rather than wrapping.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Options : ",
                        fontSize = 11.sp,
                        color = textSecondary,
                        fontFamily = robotoFamily
                    )
                    // Names are emitted in list order, each wrapped in its own small Row.
                    item.allergiesAdd?.forEachIndexed { index, mod ->
                        Spacer(modifier = Modifier.height(4.dp))
                        Row (
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Every name except the last is followed by ", ", so names A, B and C
                            // render as "A, ", "B, ", "C", reading "A, B, C".
                            Text(
                                text = "${mod.AllergiesName}${if (item.allergiesAdd.size - 1 == index) "" else ", "}",
                                fontSize = 10.sp,
                                color = textSecondary,
                                fontFamily = robotoFamily
                            )
                        }
                    }
                }
            }
        }
        // Drawn 0.5dp thick in dividerColor after every item, including the last one in the list.
        HorizontalDivider(color = dividerColor, thickness = 0.5.dp)
    }
}
