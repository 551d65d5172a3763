/*
 * A (String) -> Unit callback that ignores every text it receives.
 */
package com.torvirio.app.ui.dialogs

internal object TableNumberNoOp : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
