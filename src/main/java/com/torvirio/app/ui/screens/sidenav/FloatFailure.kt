/*
 * Composable callback that ignores its Float argument and always returns a failed Painter result
 * holding a new PainterFailure.
 */
package com.torvirio.app.ui.screens.sidenav

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import io.kamel.image.PainterFailure

object FloatFailure {
    @Composable
    operator fun invoke(it: Float): Result<Painter> = Result.failure(
        PainterFailure()
    )
}
