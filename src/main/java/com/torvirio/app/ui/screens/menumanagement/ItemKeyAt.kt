package com.torvirio.app.ui.screens.menumanagement

/** Maps an index to the key of the item at that index. */
class ItemKeyAt(
    private val key: (kotlin.Any?) -> kotlin.Any,
    private val items: kotlin.collections.List<kotlin.Any?>
) : (kotlin.Int) -> kotlin.Any {
  /**
   * Maps an index to its item's key; an out-of-range index throws.
   * Index must be valid for items, and key must return a unique value for each item.
   */
  override fun invoke(index: kotlin.Int): kotlin.Any {
    return key(items[index] )
  }
}
