/*
 * Function object taking a phone string, which can be passed wherever a (String) -> Unit callback
 * is expected.
 */
package com.torvirio.app.ui.screens.phoneonline

object LoadOrderDetail : (String) -> Unit {
    override fun invoke(phone: String) {
    }
}
