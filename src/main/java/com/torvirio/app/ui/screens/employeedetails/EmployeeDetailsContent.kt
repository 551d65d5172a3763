/*
 * Holds an employee and two navigation callbacks, and when invoked during composition renders
 * EmployeeDetailsScreen with them, so the screen can be handed around as an object.
 */
package com.torvirio.app.ui.screens.employeedetails

import androidx.compose.runtime.Composable

import com.torvirio.app.data.model.misc.EmployeeItem

class EmployeeDetailsContent(
    private val employee: EmployeeItem,
    private val onNavigateBack: () -> Unit,
    private val onNavigateToPinScreen: () -> Unit
) {
    /**
     * Must run inside a composable context, because it emits UI.
     */
    @Composable
    operator fun invoke() {
        EmployeeDetailsScreen(
            employee = employee,
            onNavigateBack = onNavigateBack,
            onNavigateToPinScreen = onNavigateToPinScreen
        )
    }
}
