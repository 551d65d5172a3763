/*
 * Builds the confirm action for a size picker: the returned lambda reports the selection from
 * whichever list is active to onSizeSelected, then closes the picker through onDismiss.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.runtime.MutableState

import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.menu.SizeItem

internal fun SizeSelectionConfirm(
    sizeOffList: List<MenuServingSizeEntity>,
    selectedOffSize: MutableState<MenuServingSizeEntity?>,
    onSizeSelected: (SizeItem?, MenuServingSizeEntity?) -> Unit,
    onDismiss: () -> Unit,
    selectedSize: MutableState<SizeItem?>
): () -> Unit {
    return {
        // The same isNotEmpty test as the list content picks the branch; if nothing is selected in
        // that branch, neither callback runs and the picker stays open.
        if (sizeOffList.isNotEmpty()) {
            selectedOffSize.value?.let {
                onSizeSelected(null, it)
                onDismiss()
            }
        } else {
            selectedSize.value?.let {
                onSizeSelected(it, null)
                onDismiss()
            }
        }
    }
}
