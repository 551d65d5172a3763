/*
 * Defines two composable lambdas with a RowScope receiver, so they can only be invoked inside a
 * Row-like scope; each draws one label in 11-sp robotoFamily text.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.robotoFamily

// Lambdas as top-level composables
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = "Change",
        fontSize = 11.sp,
        fontFamily = robotoFamily
    )
}

/**
 * Uses the same style as lambda1, so the two labels render alike.
 */
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(
        text = "Remove",
        fontSize = 11.sp,
        fontFamily = robotoFamily
    )
}
