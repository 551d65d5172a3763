package com.torvirio.app.ui.screens.menumanagement

/** Maps an index to the content type of the item at that index. */
class ItemContentTypeAt(
    private val contentType: (kotlin.Any?) -> kotlin.Any?,
    private val items: kotlin.collections.List<kotlin.Any?>
) : (kotlin.Int) -> kotlin.Any? {
  /**
   * Same index lookup as ItemKeyAt, but the content type may be null.
   * Items whose content types are equal may reuse each other's compositions.
   */
  override fun invoke(index: kotlin.Int): kotlin.Any? {
    return contentType(items[index] )
  }
}
