/*
 * Builds a handler that flips the shared password visibility flag on each call.
 */
package com.torvirio.app.ui.screens.login

import androidx.compose.runtime.MutableState

internal fun PasswordVisibilityToggle(passwordVisible: MutableState<Boolean>): () -> Unit = {
    passwordVisible.value = !passwordVisible.value
}
