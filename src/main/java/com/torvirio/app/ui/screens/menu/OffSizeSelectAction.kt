/*
 * Click callback for one size entity: invoking it passes that size to setSelectedOffSize with the
 * selectedOffSize holder.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.db.MenuServingSizeEntity

internal class OffSizeSelectAction(
    private val size: MenuServingSizeEntity,
    private val selectedOffSize: MutableState<MenuServingSizeEntity?>
) : () -> Unit {
    override fun invoke() {
        setSelectedOffSize(selectedOffSize, size)
    }
}
