/*
 * Holds one option row, with is_active kept as a String.
 */
package com.torvirio.app.data.db

data class OptionEntity(
    val id: String,
    val option_name: String,
    val option_group_id: String,
    val is_active: String,
)
