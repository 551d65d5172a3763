package com.torvirio.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.platform.Font

// The colours and the font that every screen imports.

val orangeColor = Color(0xFFF57C00)
val textPrimary = Color(0xFF212121)
val textSecondary = Color(0xFF616161)
val textMuted = Color(0xFF9E9E9E)
val dividerColor = Color(0xFFE0E0E0)
val borderColor = Color(0xFFBDBDBD)
val backgroundColor = Color(0xFFF5F5F5)
val redColor = Color(0xFFD32F2F)
val greenColor = Color(0xFF388E3C)
val blueColor = Color(0xFF1976D2)
val whiteColor = Color.White
val grayLight = Color(0xFFEEEEEE)
val grayMedium = Color(0xFF9E9E9E)

// Side menu: light text on a dark panel.
val blackSide = Color(0xFF1E1E1E)
val sideText = Color.White
val sideSubText = Color(0xFFB0B0B0)

// The font files are copies of a font that the machine has, under the name the screens use.
val robotoFamily = FontFamily(
    Font("font/roboto_regular.ttf", FontWeight.Normal),
    Font("font/roboto_regular.ttf", FontWeight.Medium),
    Font("font/roboto_bold.ttf", FontWeight.SemiBold),
    Font("font/roboto_bold.ttf", FontWeight.Bold)
)
