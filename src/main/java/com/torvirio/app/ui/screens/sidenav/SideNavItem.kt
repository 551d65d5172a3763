/*
 * Holds one side navigation entry: a label, an icon string, an optional target screen, and two
 * flags.
 */
package com.torvirio.app.ui.screens.sidenav

import com.torvirio.app.navigation.Screen

/**
 * The screen defaults to null and both flags default to false, so a plain entry needs only a label
 * and an icon.
 */
data class SideNavItem(
    val label: String,
    val icon: String,
    val screen: Screen? = null,
    val isProfile: Boolean = false,
    val isLogout: Boolean = false
)
