/*
 * Turns a per-item key function into a lookup by index over items.
 */
package com.torvirio.app.ui.screens.table

private class AssignTableDialogKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
