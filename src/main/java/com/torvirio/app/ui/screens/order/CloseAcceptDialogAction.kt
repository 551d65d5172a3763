/*
 * Closes the accept dialog by nulling its state, with no accept or decline request.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.misc.MobileOrderItem

internal class CloseAcceptDialogAction(private val showAcceptDialog: MutableState<MobileOrderItem?>) : () -> Unit {
    override fun invoke() { showAcceptDialog.value = null }
}
