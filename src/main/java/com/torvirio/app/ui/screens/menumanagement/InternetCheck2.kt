/*
 * Wraps AppUtils.isConnectedToInternet as a singleton function value returning Boolean.
 */
package com.torvirio.app.ui.screens.menumanagement

import com.torvirio.app.utils.AppUtils

internal object InternetCheck2 : () -> Boolean {
    override fun invoke() = AppUtils.isConnectedToInternet()
}
