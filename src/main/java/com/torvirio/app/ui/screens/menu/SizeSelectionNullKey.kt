/*
 * A function that ignores its argument and always returns null.
 */
package com.torvirio.app.ui.screens.menu

object SizeSelectionNullKey : kotlin.jvm.functions.Function1<Any?, Any?> { override fun invoke(item: Any?): Any? = null }
