/*
 * Holds one option_group row as read or written by OptionGroupDao.
 */
package com.torvirio.app.data.db

data class OptionGroupEntity(
    val id: String,
    val group_name: String,
    val menu_id: String,
)
