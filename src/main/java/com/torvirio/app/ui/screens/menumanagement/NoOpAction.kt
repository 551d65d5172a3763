/*
 * A shared no-argument action that does nothing when invoked.
 */
package com.torvirio.app.ui.screens.menumanagement

object NoOpAction : () -> kotlin.Unit {
  override fun invoke() {

  }
}
