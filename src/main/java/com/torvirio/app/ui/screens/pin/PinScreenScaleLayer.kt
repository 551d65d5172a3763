/*
 * Graphics-layer block that scales content to twice its size on both axes, so a 24-unit icon draws
 * at 48.
 */
package com.torvirio.app.ui.screens.pin

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class PinScreenScaleLayer() : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit {
        graphicsLayer.scaleX = 2.0f
        graphicsLayer.scaleY = 2.0f
    }
}
