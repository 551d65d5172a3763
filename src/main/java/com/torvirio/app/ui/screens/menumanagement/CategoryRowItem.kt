/*
 * Draws one row of a lazy category list, picking the category from items by index. It marks the
 * row as selected by comparing the shared selectedCatId state with the category's id. Selected
 * rows get a tinted background, an orange bar and orange medium-weight text. A tap passes the
 * category and both shared states, the selected id and the search query, to a remembered
 * SelectCategoryAction.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.category.CategoryItem
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary

/** Category list row — orange left bar when selected, tap runs the category click action. */
internal class CategoryRowItem(
    private val items: List<CategoryItem>,
    private val selectedCatId: MutableState<String>,
    private val searchQuery: MutableState<String>,
) {
    /**
     * The index must be within items, or the lookup below throws; the scope parameter is not read.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val cat = items[index]
        // Reading selectedCatId.value during composition makes the row recompose when that state
        // changes; for example, with selectedCatId "5" and cat.id "5", isSel is true.
        val isSel = selectedCatId.value == cat.id
        Row(
            modifier = Modifier.fillMaxWidth()
                .background(if (isSel) orangeColor.copy(alpha = 0.08f)
                            else androidx.compose.ui.graphics.Color.Transparent)
                .clickable(onClick = remember(cat) { SelectCategoryAction(cat, selectedCatId, searchQuery) })
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both branches take 3dp of width, so the text starts at the same x whether or not the
            // row is selected: 12dp padding + 3dp + 8dp = 23dp.
            if (isSel) {
                Box(
                    modifier = Modifier.width(3.dp).height(18.dp)
                        .background(orangeColor, RoundedCornerShape(2.dp)),
                )
            } else {
                Spacer(Modifier.width(3.dp))
            }
            Spacer(Modifier.width(8.dp))
            // A null category_name shows as empty text, and long names are cut with an ellipsis
            // after two lines.
            Text(
                text = cat.category_name ?: "",
                color = if (isSel) orangeColor else textPrimary,
                fontSize = 13.sp,
                fontWeight = if (isSel) FontWeight.Medium else FontWeight.Normal,
                fontFamily = robotoFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
