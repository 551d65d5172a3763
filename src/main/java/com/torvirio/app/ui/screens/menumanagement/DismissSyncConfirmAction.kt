/*
 * Hides the sync confirmation by clearing its shared visibility flag when invoked.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState

class DismissSyncConfirmAction(
    private val showSyncConfirm: MutableState<Boolean>
) : () -> kotlin.Unit {
  override fun invoke() {
    showSyncConfirm.value = false
  }
}
