package com.torvirio.app.ui.dialogs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** `TableNumberDialog` içinde açılır listenin açık/kapalı durumunu tersine çevirir. */
internal class ToggleTableNumberExpanded(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The delegated var reads and writes expanded.value, so each call flips the shared flag.
        var ex by expanded
        ex = !ex
    }
}
