package com.torvirio.app.ui.screens.menumanagement

class ItemKeyAt(
    private val key: (kotlin.Any?) -> kotlin.Any,
    private val items: kotlin.collections.List<kotlin.Any?>
) : (kotlin.Int) -> kotlin.Any {
  /**
   * Maps an index to its item's key; an out-of-range index throws.
   */
  override fun invoke(index: kotlin.Int): kotlin.Any {
    return key(items[index] )
  }
}
