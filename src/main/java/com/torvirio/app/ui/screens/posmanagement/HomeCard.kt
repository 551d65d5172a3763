/*
 * Data class holding one home card's title, icon string, background color and target screen, with
 * value equality and copy.
 */
package com.torvirio.app.ui.screens.posmanagement

import androidx.compose.ui.graphics.Color

import com.torvirio.app.navigation.Screen

data class HomeCard(
    val title: String,
    val icon: String,
    val backgroundColor: Color,
    val screen: Screen
)
