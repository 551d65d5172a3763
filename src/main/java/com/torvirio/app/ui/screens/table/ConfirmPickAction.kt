package com.torvirio.app.ui.screens.table

import androidx.compose.runtime.MutableState
import java.text.SimpleDateFormat
import java.util.Date

// Passes the picked date, formatted, to onSelect; does nothing while no date is picked.
internal fun ConfirmPickAction(picked: MutableState<Date?>, onSelect: (String) -> Unit, sdf: SimpleDateFormat) {
    // The caller gets the same pattern-formatted text the grid compares.
    picked.value?.let { onSelect(sdf.format(it)) }
}
