/*
 * Renders the body of a logout confirmation: a bold title, a prompt that fills the spare height,
 * and a right-aligned Cancel and Logout button row. Both buttons set the caller's showDialog state
 * to false, so either choice closes the dialog. Only Logout also calls onLogout, after clearing
 * that flag.
 */
package com.torvirio.app.ui.screens.sidenav

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.borderColor
import com.torvirio.app.ui.theme.redColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * The caller owns showDialog; this code only writes false to it and never reads it. Each Logout
 * tap calls onLogout once.
 */
@Composable
internal fun LogoutNavItemContent(
    onLogout: () -> Unit,
    showDialog: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Logout",
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = robotoFamily,
        )

        Spacer(modifier = Modifier.height(12.dp))

        // A weight of 1 makes this prompt take all leftover column height, which pushes the button
        // row to the bottom of the filled space.
        Text(
            text = "Are you sure you want to logout?",
            modifier = Modifier.weight(1f),
            color = textSecondary,
            fontSize = 14.sp,
            fontFamily = robotoFamily,
        )

        // End arrangement packs Cancel, the 8dp gap and Logout against the right edge, in that
        // order.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Remembered with no keys, so every recomposition reuses the same click lambda, which
            // keeps the showDialog it captured on first composition.
            val hide = remember { { showDialog.value = false } }
            OutlinedButton(
                onClick = hide,
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(1.dp, borderColor),
            ) { Text(text = "Cancel", color = textSecondary, fontFamily = robotoFamily) }

            Spacer(modifier = Modifier.width(8.dp))

            // Keyed on onLogout: a new callback instance rebuilds this lambda, and an unchanged
            // one keeps the same instance across recompositions.
            val confirm = remember(onLogout) {
                {
                    // The flag is cleared before onLogout runs, so the dialog state is already
                    // false while the logout callback executes.
                    showDialog.value = false
                    onLogout()
                }
            }
            Button(
                onClick = confirm,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = redColor),
            ) { Text(text = "Logout", color = androidx.compose.ui.graphics.Color.White, fontFamily = robotoFamily) }
        }
    }
}
