package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

/** `SizeSelectionDialog` içinde verilen boyutu seçili olarak işaretler. */
private class SizeSelectionItemAction(
    private val name: String,
    private val selectedSize: MutableState<String>,
) : () -> Unit {
    /**
     * Item and row clicks both write this same state.
     */
    override fun invoke() {
        selectedSize.value = name
    }
}
