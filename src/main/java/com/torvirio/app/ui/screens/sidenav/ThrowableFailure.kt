/*
 * Composable callback that receives a Throwable, ignores it, and always returns a failed Painter
 * result holding a new PainterFailure.
 */
package com.torvirio.app.ui.screens.sidenav

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import io.kamel.image.PainterFailure

object ThrowableFailure {
    @Composable
    operator fun invoke(it: Throwable): Result<Painter> = Result.failure(
        PainterFailure()
    )
}
