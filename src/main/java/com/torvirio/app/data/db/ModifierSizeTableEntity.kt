package com.torvirio.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Row of modifier_size (ModifierSizeTable). Its id is not generated: the caller gives it (the
 * sync numbers the rows 1, 2, ...). The Room annotations are left from another platform.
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
