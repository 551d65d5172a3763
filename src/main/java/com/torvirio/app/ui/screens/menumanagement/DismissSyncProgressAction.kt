/*
 * Hides the sync progress display by setting its shared visibility flag to false.
 */
package com.torvirio.app.ui.screens.menumanagement

import androidx.compose.runtime.MutableState

class DismissSyncProgressAction(
    private val showSyncProgress: MutableState<Boolean>
) : () -> kotlin.Unit {
  override fun invoke() {
    showSyncProgress.value = false
  }
}
