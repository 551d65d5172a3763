/*
 * A one-argument function that ignores its input and returns null.
 */
package com.torvirio.app.ui.screens.menumanagement

object NullItemKey : (kotlin.Any?) -> kotlin.Nothing? {
  override fun invoke(it: kotlin.Any?): kotlin.Nothing? {
    return null
  }
}
