/*
 * Click callback for one serving size: invoking it passes that SizeItem to setSelectedSize with
 * the selectedSize holder.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.menu.SizeItem

internal class SizeSelectAction(
    private val size: SizeItem,
    private val selectedSize: MutableState<SizeItem?>
) : () -> Unit {
    override fun invoke() {
        setSelectedSize(selectedSize, size)
    }
}
