/*
 * Selects the given category in shared state and clears any search text in one action.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.category.CategoryItem

class SelectCategoryAction(
    private val cat: CategoryItem,
    private val selectedCatId: MutableState<String>,
    private val searchQuery: MutableState<String>
) : () -> kotlin.Unit {
  override fun invoke() {
    // A null id is stored as an empty string.
    cat.id.let { selectedCatId.value = it ?: "" }
    searchQuery.value = ""
  }
}
