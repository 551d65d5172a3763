/*
 * Graphics-layer block, passable as a function value, that sets both axis scales to 4, drawing
 * content four times larger.
 */
package com.torvirio.app.ui.screens.sidenav

import androidx.compose.ui.graphics.GraphicsLayerScope

object FourTimesScale : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) =
        with(graphicsLayer) {
            scaleX = 4f
            scaleY = 4f
        }
}
