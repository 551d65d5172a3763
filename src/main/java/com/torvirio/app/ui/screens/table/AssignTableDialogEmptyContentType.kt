/*
 * Content-type function that returns null for every item it receives.
 */
package com.torvirio.app.ui.screens.table

private object AssignTableDialogEmptyContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
