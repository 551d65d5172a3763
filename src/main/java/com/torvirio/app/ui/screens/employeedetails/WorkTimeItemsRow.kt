/*
 * Works as a LazyListScope content builder that adds one WorkTimeItem composable for each entry in
 * the list.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.torvirio.app.data.model.misc.WorkTImeItem

class WorkTimeItemsRow(private val workTimes: List<WorkTImeItem>) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // No key is given, so items are identified by their position.
        lazyRow.items(workTimes) { WorkTimeItem(it) }
    }
}
