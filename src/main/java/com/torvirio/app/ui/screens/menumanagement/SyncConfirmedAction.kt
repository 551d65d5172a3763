/*
 * Moves from confirmation to progress: hides the sync confirmation, then shows the sync progress
 * display.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState

class SyncConfirmedAction(
    private val showSyncConfirm: MutableState<Boolean>,
    private val showSyncProgress: MutableState<Boolean>
) : () -> kotlin.Unit {
  override fun invoke() {
    showSyncConfirm.value = false
    showSyncProgress.value = true
  }
}
