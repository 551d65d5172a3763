/*
 * Records a chosen combo menu item as strings; only isBack and cartid can change after
 * construction.
 */
package com.torvirio.app.data.model.combo

data class SelectedComboMenuModel(
    val comboid: String,
    val categoryid: String,
    val subcategoryid: String,
    val menuid: String,
    val qty: String,
    val reqqty: String,
    val index: String,
    var isBack: String,
    var cartid: String
)
