package com.torvirio.app.ui.screens.Addcustomer

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import com.torvirio.app.ui.Prediction

@Composable
internal fun AddressSuggestionList(
    suggestions: List<Prediction>,
    onSuggestionSelected: (Prediction) -> Unit
) {
    // Each suggestion item and its selection callback come from AddressAutocompleteItems, passed as
    // the LazyColumn content.
    LazyColumn(content = AddressAutocompleteItems(suggestions, onSuggestionSelected))
}
