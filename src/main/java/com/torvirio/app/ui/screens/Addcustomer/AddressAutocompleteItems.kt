/*
 * Renders address predictions as clickable text rows inside a lazy list. The class is itself a
 * function of LazyListScope, so it can be passed wherever a list-building lambda is expected.
 * Invoking it adds one row per prediction, and tapping a row hands that prediction to the
 * selection callback.
 */
package com.torvirio.app.ui.screens.Addcustomer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.Prediction

internal class AddressAutocompleteItems(
    private val suggestions: List<Prediction>,
    private val onSuggestionSelected: (Prediction) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With a null key, rows are identified by position. An empty suggestion list adds no rows.
        scope.items(
            count = suggestions.size,
            key = null,
            contentType = { null },
            itemContent = { index ->
                val suggestion = suggestions[index]
                Text(
                    text = suggestion.description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onSuggestionSelected(suggestion)
                        }
                        .padding(12.dp),
                    fontSize = 14.sp
                )
            }
        )
    }
}
