/*
 * Checks the filtered queries of each DAO against a real TruffleDatabase file kept in a temporary
 * home folder. The database is opened once, before any test. Each test then inserts its own rows
 * through the DAO's insertAll or insert and asserts that the filtered reads return exactly the
 * expected rows, and in the expected order where the query sorts. Nothing here clears the tables
 * between tests, so most queries filter on an id that only their own test uses. The menu helper
 * builds MenuEntity rows in which only the id, category, name and active flag vary.
 */
package com.torvirio.app.data.db

import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * One test per DAO whose queries were moved to the Exposed 0.61 DSL (selectAll().where / select(cols).where).
 * Each stores rows that must and must not match, then reads them back through the filtered queries.
 * Ids are distinct per test, so the tests share one database.
 */
class DaoQueriesTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun openDatabase() {
            // TruffleDatabase puts its file under user.home/.torvirio.
            System.setProperty("user.home", Files.createTempDirectory("truffledb-test").toString())
            // The temp folder is set as user.home before initialize, so the database file is
            // created there and not in the real home folder.
            TruffleDatabase.initialize()
        }

        /**
         * Price "10", not out of stock, not a pizza, and every nullable field null; an item is
         * inactive only when a test passes active = "N".
         */
        private fun menu(id: String, categoryId: String, name: String, active: String = "Y") = MenuEntity(
            id = id, menu_name = name, menu_image = "", menu_price = "10", menu_discount_price = null,
            out_of_stock = "N", is_pizza = "N", price_flag = null, menu_category_id = categoryId,
            menu_category_name = null, sub_category_id = null, combo_id = null, is_active = active,
            options_group = "", is_veg = null, is_nonveg = null, is_jain = null, tax = null
        )
    }

    @Test
    fun categoryDao() {
        // c1 is veg with two active items, c2 is veg but its only item is inactive, and c3 is
        // non-veg.
        CategoryDao.insertAll(listOf(
            CategoryEntity("c1", "Veg with items", "N", "", priority = 1, is_veg = "Y", is_nonveg = "N", is_jain = "Y"),
            CategoryEntity("c2", "Veg, inactive item only", "N", "", priority = 2, is_veg = "Y", is_nonveg = "N", is_jain = "N"),
            CategoryEntity("c3", "Non-veg", "N", "", priority = 3, is_veg = "N", is_nonveg = "Y", is_jain = "N")
        ))
        // The items link to the categories through menu_category_id; cat-m3 is the inactive one,
        // in c2.
        MenuItemDao.insertAll(listOf(
            menu("cat-m1", "c1", "a"), menu("cat-m2", "c1", "b"),
            menu("cat-m3", "c2", "c", active = "N"), menu("cat-m4", "c3", "d")
        ))
        // c2 also carries is_veg "Y", so its absence shows the query also requires an active item
        // in the category. c1 has two such items but appears once.
        assertEquals(listOf("c1"), CategoryDao.getCategoriesByFoodFlags("Y", "").map { it.id })
        // "N" selects the non-veg category c3; it does not mean that the veg flag is ignored.
        assertEquals(listOf("c3"), CategoryDao.getCategoriesByFoodFlags("N", "").map { it.id })
        // With "ALL", c2 and c3 are not excluded by the food flag, but a jain flag of "Y" leaves
        // only c1.
        assertEquals(listOf("c1"), CategoryDao.getCategoriesByFoodFlags("ALL", "Y").map { it.id })
    }

    @Test
    fun comboCategoryListDao() {
        ComboCategoryListDao.insertAll(listOf(
            ComboCategoryEntity("ccl1", "Drinks", "cc-combo1"),
            ComboCategoryEntity("ccl2", "Sides", "cc-combo2")
        ))
        // ccl2 belongs to cc-combo2, so the combo id alone decides the match.
        assertEquals(listOf("ccl1"), ComboCategoryListDao.getByComboId("cc-combo1").map { it.id })
    }

    @Test
    fun comboMainListDao() {
        ComboMainListDao.insertAll(listOf(
            ComboMainEntity("cm1", "Lunch", "9", "", "N", "Y", null, null, null),
            ComboMainEntity("cm2", "Dinner", "12", "", "N", "Y", null, null, null)
        ))
        // getById returns null for an unknown id rather than throwing, as the next line checks.
        assertEquals("Dinner", ComboMainListDao.getById("cm2")?.combo_name)
        assertNull(ComboMainListDao.getById("cm-missing"))
    }

    @Test
    fun comboMenuDao() {
        // Combo ids are stored as text ("71", "72"), although getComboMenu below takes them as
        // Int.
        ComboMenuDao.insertAll(listOf(
            ComboMenuEntity("cmm1", "Cola", "0", "", "Y", "71", "k", "N"),
            ComboMenuEntity("cmm2", "Fries", "0", "", "Y", "71", "k", "N"),
            ComboMenuEntity("cmm3", "Cake", "0", "", "Y", "72", "k", "N")
        ))
        // The result is compared as a set because getByComboId's order is not pinned.
        assertEquals(setOf("cmm1", "cmm2"), ComboMenuDao.getByComboId("71").map { it.id }.toSet())
        assertEquals(listOf("cmm3"), ComboMenuDao.getComboMenu(72, 0).map { it.id })
        // Combo 71 has two rows, yet getComboMenu(71, 0) yields one, so it is more than a plain
        // filter on the combo id. The test pins the count, not which row is returned.
        assertEquals(1, ComboMenuDao.getComboMenu(71, 0).size)
    }

    @Test
    fun menuItemDao() {
        // mi2 shares mi-cat1 and the word "Paneer" with mi1, but it is inactive.
        MenuItemDao.insertAll(listOf(
            menu("mi1", "mi-cat1", "Paneer Tikka"), menu("mi2", "mi-cat1", "Paneer Roll", active = "N"),
            menu("mi3", "mi-cat2", "Masala Dosa")
        ))
        // getByCategory leaves out the inactive mi2.
        assertEquals(listOf("mi1"), MenuItemDao.getByCategory("mi-cat1").map { it.id })
        // getMenuById returns a non-null entity, so its field is read without a safe call.
        assertEquals("Masala Dosa", MenuItemDao.getMenuById("mi3").menu_name)
        // The name search also drops inactive items: "Paneer" matches both mi1 and mi2 by name,
        // but only mi1 comes back.
        assertEquals(listOf("mi1"), MenuItemDao.searchItem("Paneer").map { it.id })
    }

    @Test
    fun menuServingSizeDao() {
        // ss3 has a blank name and "0" as its fifth value; ss-menu3's fifth values "20" and "100"
        // test text versus numeric order.
        MenuServingSizeDao.insertAll(listOf(
            MenuServingSizeEntity("ss1", "ss-menu1", "Large", "30", "2", "L"),
            MenuServingSizeEntity("ss2", "ss-menu1", "Small", "10", "1", "S"),
            MenuServingSizeEntity("ss3", "ss-menu1", "", "5", "0", "X"),
            MenuServingSizeEntity("ss4", "ss-menu2", "Small", "11", "1", "S"),
            MenuServingSizeEntity("ss5", "ss-menu3", "Large", "100", "20", "L"),
            MenuServingSizeEntity("ss6", "ss-menu3", "Small", "20", "100", "S")
        ))
        // getByMenuId returns every row of the menu, the blank-named ss3 included.
        assertEquals(setOf("ss1", "ss2", "ss3"), MenuServingSizeDao.getByMenuId("ss-menu1").map { it.id }.toSet())
        // getMenuServingSize leaves out ss3 and sorts by the fifth constructor value, not the
        // fourth. ss2 ("1") comes before ss1 ("2"), although ss1's fourth value "30" is larger
        // than ss2's "10".
        assertEquals(listOf("ss2", "ss1"), MenuServingSizeDao.getMenuServingSize("ss-menu1").map { it.id })
        // Amounts are text columns, but 20 sorts before 100
        assertEquals(listOf("ss5", "ss6"), MenuServingSizeDao.getMenuServingSize("ss-menu3").map { it.id })
        // The size code comes first and the menu id second; ss2 also has code "S", so the menu id
        // is needed to pick ss4. The result is nullable.
        assertEquals("ss4", MenuServingSizeDao.getMenuServingByIdSize("S", "ss-menu2")?.id)
    }

    @Test
    fun modifierGroupDao() {
        // Priorities are text; the rows differ in type ("remove" for Onion) and in menu (902 for
        // Ham) to test the filters.
        ModifierGroupDao.insertAll(listOf(
            ModifierGroupEntity(0, modifier_id = 1, modifier_group_id = 50, modifier_type = "add", modifire_name = "Cheese", menu_id = 901, priority = "2"),
            ModifierGroupEntity(0, modifier_id = 2, modifier_group_id = 50, modifier_type = "add", modifire_name = "Olives", menu_id = 901, priority = "1"),
            ModifierGroupEntity(0, modifier_id = 3, modifier_group_id = 50, modifier_type = "remove", modifire_name = "Onion", menu_id = 901, priority = "3"),
            ModifierGroupEntity(0, modifier_id = 4, modifier_group_id = 50, modifier_type = "add", modifire_name = "Ham", menu_id = 902, priority = "1")
        ))
        // The menu id is passed as text although the entity stores it as a number; all three types
        // of menu 901 match.
        assertEquals(setOf("Cheese", "Olives", "Onion"), ModifierGroupDao.getByMenuId("901").map { it.modifire_name }.toSet())
        // Filtering on group 50, menu 901 and type "add" drops Onion and Ham. Sorting by priority
        // puts Olives ("1") before Cheese ("2").
        assertEquals(listOf("Olives", "Cheese"), ModifierGroupDao.getModifierGroup(50, 901, "add").map { it.modifire_name })
    }

    @Test
    fun modifierIngredientDao() {
        // The second value is the menu id and the third the group id, as the two reads below show.
        ModifierIngredientDao.insertAll(listOf(
            ModifierIngredientEntity(801, 911, 61, "Toppings", null, null, null, null),
            ModifierIngredientEntity(802, 911, 62, "Sauces", null, null, null, null),
            ModifierIngredientEntity(803, 912, 61, "Toppings", null, null, null, null)
        ))
        // Group 61 spans two menus, 911 and 912.
        assertEquals(setOf(801, 803), ModifierIngredientDao.getByGroupId("61").map { it.id }.toSet())
        // 802 comes before 801. They differ in id, group and name ("Sauces" sorts before
        // "Toppings"), so the assertion fixes the order without showing which column decides it.
        assertEquals(listOf(802, 801), ModifierIngredientDao.getMenuModifier(911).map { it.id })
    }

    @Test
    fun modifierSizeDao() {
        ModifierSizeDao.insertAll(listOf(
            ModifierSizeTableEntity(701, "mod1", "Large", null, "3", "L", "ms-menu1"),
            ModifierSizeTableEntity(702, "mod1", "Small", null, "1", "S", "ms-menu1"),
            ModifierSizeTableEntity(703, "mod2", "Large", null, "4", "L", "ms-menu1"),
            ModifierSizeTableEntity(704, "mod1", "Large", null, "5", "L", "ms-menu2")
        ))
        // Only 701 matches all three keys: 702 has a different size code, 703 a different
        // modifier, and 704 a different menu. Ids are Long.
        assertEquals(listOf(701L), ModifierSizeDao.getModifierSizeById("ms-menu1", "L", "mod1").map { it.id })
    }

    @Test
    fun offlineOrderDao() {
        // insert returns the local id it stored the row under. That id, not orderId, is what
        // getOrderById and localOrderId use.
        val pending = OfflineOrderDao.insert(OfflineOrderEntity(orderId = "oo1", syncStatus = "PENDING"))
        val done = OfflineOrderDao.insert(OfflineOrderEntity(orderId = "oo2", syncStatus = "SYNCED"))
        assertEquals("oo2", OfflineOrderDao.getOrderById(done)?.orderId)
        // Other tests may leave pending orders in the shared database.
        val pendingIds = OfflineOrderDao.getPending().map { it.localOrderId }
        // Membership is checked instead of list equality because other pending rows may exist.
        assertTrue(pending in pendingIds && done !in pendingIds)
    }

    @Test
    fun optionDao() {
        OptionDao.insertAll(listOf(
            OptionEntity("op1", "Mild", "og-g1", "Y"),
            OptionEntity("op2", "Hot", "og-g2", "Y")
        ))
        // Options are selected by their group id, the third constructor value.
        assertEquals(listOf("op1"), OptionDao.getByGroupId("og-g1").map { it.id })
        assertEquals("Hot", OptionDao.getById("op2")?.option_name)
    }

    @Test
    fun optionGroupDao() {
        OptionGroupDao.insertAll(listOf(
            OptionGroupEntity("og1", "Spice", "og-menu1"),
            OptionGroupEntity("og2", "Bread", "og-menu2")
        ))
        // getById here, as in OptionDao, returns a nullable row, read with a safe call.
        assertEquals(listOf("og1"), OptionGroupDao.getByMenuId("og-menu1").map { it.id })
        assertEquals("Bread", OptionGroupDao.getById("og2")?.group_name)
    }
}
