package com.torvirio.app.ui.screens.menumanagement

class ItemContentTypeAt(
    private val contentType: (kotlin.Any?) -> kotlin.Any?,
    private val items: kotlin.collections.List<kotlin.Any?>
) : (kotlin.Int) -> kotlin.Any? {
  /**
   * Same index lookup as ItemKeyAt, but the content type may be null.
   */
  override fun invoke(index: kotlin.Int): kotlin.Any? {
    return contentType(items[index] )
  }
}
