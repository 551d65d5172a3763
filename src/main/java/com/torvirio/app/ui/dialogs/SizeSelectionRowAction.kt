package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState

/** `SizeSelectionDialog` içinde satıra tıklanınca boyutu seçili olarak işaretler. */
private class SizeSelectionRowAction(
    private val name: String,
    private val selectedSize: MutableState<String>,
) : () -> Unit {
    /**
     * This has the same effect as SizeSelectionItemAction, so row and item clicks agree.
     */
    override fun invoke() {
        selectedSize.value = name
    }
}
