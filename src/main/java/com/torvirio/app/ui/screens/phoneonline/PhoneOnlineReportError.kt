/*
 * Shows the given text as an error by storing it in snackMsg and setting snackIsError to true.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.runtime.MutableState

internal class PhoneOnlineReportError(
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(err: String) {
        snackMsg.value = err
        snackIsError.value = true
    }
}
