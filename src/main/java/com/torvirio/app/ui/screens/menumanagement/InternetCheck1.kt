/*
 * Exposes the internet connectivity check as a no-argument Boolean function object.
 */
package com.torvirio.app.ui.screens.menumanagement

import com.torvirio.app.utils.AppUtils

internal object InternetCheck1 : () -> Boolean {
    override fun invoke() = AppUtils.isConnectedToInternet()
}
