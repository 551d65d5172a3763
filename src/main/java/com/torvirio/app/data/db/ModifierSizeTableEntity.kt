package com.torvirio.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room row in tbl_modifier_size; insert with id 0 to get a generated id.
 */
@Entity(tableName = "tbl_modifier_size")
data class ModifierSizeTableEntity (
    @PrimaryKey(autoGenerate = true)val id: Long,
    val modifier_id : String,
    val serving_name: String?=null,
    val serving_size_id_flag: String?=null,
    val serving_size_prices: String?="",
    val serving_size_id: String,
    val menu_id: String? = ""
)
