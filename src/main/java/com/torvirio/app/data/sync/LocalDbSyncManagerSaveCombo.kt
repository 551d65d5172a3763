/*
 * Writes a combo response into the local database on the IO dispatcher, inside one Exposed
 * transaction. Four lists are handled in a fixed order: combo mains, menus, categories, then
 * subcategories. Each is mapped to its entity type and handed to its DAO's insertAll, and a null
 * or empty list is skipped without affecting the others.
 */
package com.torvirio.app.data.sync

import com.torvirio.app.data.db.ComboCategoryEntity
import com.torvirio.app.data.db.ComboCategoryListDao
import com.torvirio.app.data.db.ComboMainEntity
import com.torvirio.app.data.db.ComboMainListDao
import com.torvirio.app.data.db.ComboMenuDao
import com.torvirio.app.data.db.ComboMenuEntity
import com.torvirio.app.data.db.ComboSubCategoryEntity
import com.torvirio.app.data.db.ComboSubCategoryListDao
import com.torvirio.app.data.model.misc.ComboItemDbResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.exposed.sql.transactions.transaction

/**
 * Exposed makes blocking JDBC calls, so the work moves to the IO dispatcher while the caller
 * suspends.
 */
internal suspend fun saveCombo(data: ComboItemDbResponse) = withContext(Dispatchers.IO) {
    // If any insert throws, Exposed rolls the whole transaction back, so earlier lists are not
    // kept either.
    transaction {
        // Missing values fall back to defaults: price "0", customizable "N", active "Y".
        data.combo_main_list?.takeIf { it.isNotEmpty() }?.let { list ->
            ComboMainListDao.insertAll(list.map { c ->
                ComboMainEntity(c.id.orEmpty(), c.combo_name.orEmpty(),
                    c.combo_price ?: "0", c.combo_image.orEmpty(),
                    c.is_customizable ?: "N", c.is_active ?: "Y",
                    c.is_veg, c.is_nonveg, c.is_jain)
            })
        }
        // A missing combo_id becomes 0 and is stored as text: combo_id 5 is saved as "5", null as
        // "0".
        data.combo_menu_array?.takeIf { it.isNotEmpty() }?.let { list ->
            ComboMenuDao.insertAll(list.map { m ->
                ComboMenuEntity(m.id.orEmpty(), m.menu_name.orEmpty(),
                    m.menu_price ?: "0", m.menu_image.orEmpty(), m.is_active ?: "Y",
                    (m.combo_id ?: 0).toString(), m.category_id.orEmpty(), m.is_chargeable ?: "N")
            })
        }
        data.combo_category_list?.takeIf { it.isNotEmpty() }?.let { list ->
            ComboCategoryListDao.insertAll(list.map { c ->
                ComboCategoryEntity(c.id.toString(), c.category_name.toString(), (c.combo_id ?: 0).toString())
            })
        }
        data.combo_subCategory_list?.let { list ->
            if (list.isNotEmpty()) {
                ComboSubCategoryListDao.insertAll(list.map { s ->
                    ComboSubCategoryEntity(s.id.toString(), s.sub_category_name.toString(), (s.combo_id ?: 0).toString())
                })
            }
        }
    }
}
