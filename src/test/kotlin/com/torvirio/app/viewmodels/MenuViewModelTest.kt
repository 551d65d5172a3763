/*
 * Takes orders end to end through MenuViewModel and the menu screen's handlers, against TestServer
 * and a local database synced once for the whole class. Each test opens a manager session, usually
 * starts a fresh order with newOrder, taps items through Tap (which runs the grid cell's click
 * handler) and waits with lines until the cart reaches the expected number of lines. Results are
 * checked both in the view model's states and in TestServer's db JSON. There, carts and orders are
 * keyed by the temp order number kept in AppPreferences, and a table resumes its order through
 * that same number.
 */
package com.torvirio.app.viewmodels

import androidx.compose.runtime.mutableStateOf
import com.torvirio.app.TestServer
import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.db.TruffleDatabase
import com.torvirio.app.data.model.menu.DataItem
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.data.sync.LocalDbSyncManager
import com.torvirio.app.data.sync.managerSession
import com.torvirio.app.ui.screens.menu.CheckoutAction
import com.torvirio.app.ui.screens.menu.CustomerNameChangeHandler
import com.torvirio.app.ui.screens.menu.MenuItemClickHandler
import com.torvirio.app.ui.screens.menu.ModifierItemsState
import com.torvirio.app.ui.screens.menu.OrderCompleteHandler
import com.torvirio.app.ui.screens.menu.OrderTypeSelectAction
import com.torvirio.app.ui.screens.menu.PriceConfirmAction
import com.torvirio.app.ui.screens.menu.PriceKeyPressAction
import com.torvirio.app.ui.screens.menu.VoidOrderDone
import com.torvirio.app.ui.screens.menu.addItemToCart
import com.torvirio.app.ui.screens.menu.addOrCustomise
import com.torvirio.app.ui.screens.ordertype.loadOrderType
import com.torvirio.app.ui.screens.tableselection.loadTables
import com.torvirio.app.utils.MenuItemHelper
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Taking an order against the stand-in, on the seeded menu synced into the tests' own database. */
class MenuViewModelTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun sync() {
            managerSession()
            // The menu that every test reads comes from this one sync, run after a manager
            // session, and the sync must report Success.
            assertEquals(LocalDbSyncManager.SyncResult.Success, runBlocking { LocalDbSyncManager({ true }, { true }).syncAllItems() })
        }

        @JvmStatic
        @AfterAll
        fun wipe() = TruffleDatabase.clearAllTables()
    }

    /**
     * This is a getter, so each use calls TestServer.start() and reads its db as it stands at that
     * moment.
     */
    private val stub get() = TestServer.start()
    private val snack = mutableStateOf("")
    private val snackIsError = mutableStateOf(false)

    /** The cart of the order held in the preferences, as the stand-in keeps it. */
    private fun stubCart() = stub.db.getAsJsonArray("carts").map { it.asJsonObject }
        .first { it.get("temp_order_id").asString == AppPreferences.tempOrderNumber }

    private fun newOrder(type: String = "Takeout", tableId: String = "", tableName: String = ""): MenuViewModel {
        // Clearing the number first means the wait ends only once initOrder has stored the new
        // order's number.
        AppPreferences.tempOrderNumber = ""
        return MenuViewModel().apply { initOrder(type, tableId, tableName) }
            .also { assertTrue(waitFor { !AppPreferences.tempOrderNumber.isNullOrEmpty() }) }
    }

    /** Taps a menu item as its grid cell does; returns the states the tap leaves for the dialogs. */
    private class Tap(vm: MenuViewModel, item: MenuDataItem, snack: androidx.compose.runtime.MutableState<String>, err: androidx.compose.runtime.MutableState<Boolean>) {
        val selected = mutableStateOf(MenuDataItem())
        val showPrice = mutableStateOf(false)
        val showSize = mutableStateOf(false)
        val showIngredients = mutableStateOf(false)
        val sizeId = mutableStateOf("")
        val menuId = mutableStateOf("")
        val items = mutableStateOf<List<DataItem>>(emptyList())
        val modifiers = mutableStateOf(ModifierItemsState())
        val offSizes = mutableStateOf<List<MenuServingSizeEntity>>(emptyList())

        init {
            // The handler runs at construction. The states it fills show which dialog the tap
            // opened (price, size or ingredients), or that the item went straight into the cart
            // when none opened.
            MenuItemClickHandler(AppPreferences, item, vm, snack, err, selected, showPrice, mutableStateOf<List<SizeItem>>(emptyList()),
                showSize, sizeId, menuId, items, modifiers, showIngredients, offSizes)()
        }
    }

    private fun item(vm: MenuViewModel, category: String, name: String): MenuDataItem {
        vm.loadMenuItems(category)
        // loadMenuItems is asynchronous, so the wait makes sure the item is listed before it is
        // read.
        assertTrue(waitFor { vm.menuItems.value.any { it.menuName == name } })
        return vm.menuItems.value.first { it.menuName == name }
    }

    private fun lines(vm: MenuViewModel, count: Int) =
        assertTrue(waitFor { vm.cartItems.value?.data?.size == count }, "cart: ${vm.cartItems.value}").let { vm.cartItems.value!! }

    @Test
    fun `the branch's order types are stored where OrderTypeScreen reads them`() {
        managerSession()
        val type = mutableStateOf<OrderType?>(null)
        val noData = mutableStateOf(false)
        runBlocking { loadOrderType(mutableStateOf(true), AppPreferences, type, noData, mutableStateOf(false), mutableStateOf(false)) }
        assertEquals("Y", type.value?.dineInPos)
        // The loaded order type must equal the one AppPreferences holds for the current store id.
        assertEquals(type.value, AppPreferences.getOrderType(AppPreferences.getStoreId()!!))
    }

    @Test
    fun `tables show reserved and occupied ones, and an occupied table resumes its order`() {
        managerSession()
        // A dining booking of today for T1 (as the reservation screen makes one).
        val booking = com.google.gson.JsonParser.parseString(
            """{"order_id":"RSV-T8","branch_id":"201","booking_for":"food","date":"${java.time.LocalDate.now()}","selected_time":["21:30"],"table_id":["1"],"is_cancel":"N"}""")
        // The booking exists only for the first table load below and is removed right after it, so
        // later loads and tests do not see it.
        stub.db.getAsJsonArray("reservations").add(booking)
        val floors = runBlocking { loadTables(AppPreferences) }.getOrThrow()
        stub.db.getAsJsonArray("reservations").remove(booking)
        assertEquals(listOf("Ground Floor"), floors.map { it.floorName })
        // The booking's table id and selected time appear on T1 as a reservation at 21:30.
        assertEquals("Y" to "21:30", floors.first().tableList!!.first { it.tableName == "T1" }.let { it.isReserved to it.bookingTime })

        val vm = newOrder("Dine In", "5", "T5")
        Tap(vm, item(vm, "3", "Masala Chai"), snack, snackIsError)
        lines(vm, 1)
        val t5 = runBlocking { loadTables(AppPreferences) }.getOrThrow().first().tableList!!.first { it.tableName == "T5" }
        // Once the order has a line, T5 reports itself occupied and carries this order's number.
        assertEquals("Y" to AppPreferences.tempOrderNumber, t5.isOccupied to t5.orderId)

        AppPreferences.tempOrderNumber = t5.orderId // as TableSelectionScreen does
        // With the stored number set to the table's order, initOrder picks up that cart instead of
        // opening a new one, which is why it already holds one line.
        val resumed = MenuViewModel().apply { initOrder("Dine In", "5", "T5") }
        assertEquals("Masala Chai", lines(resumed, 1).data!!.single().name)
    }

    @Test
    fun `categories and items follow the diet filter, and search finds items`() {
        managerSession()
        val vm = MenuViewModel()
        vm.loadCategories("jain")
        // With the "jain" filter only one category remains, and its items narrow to two.
        assertTrue(waitFor { vm.categories.value.map { it.category_name } == listOf("Beverages") })
        vm.loadMenuItems("3", filter = "jain")
        assertTrue(waitFor { vm.menuItems.value.map { it.menuName } == listOf("Masala Chai", "Fresh Lime Soda") })
        // The search spans categories, so both pizzas match.
        vm.searchMenu("pizza")
        assertTrue(waitFor { vm.menuItems.value.map { it.menuName }.toSet() == setOf("Margherita Pizza", "Chicken Tikka Pizza") })
    }

    @Test
    fun `plain, sized, customised and open-price items land in the cart with their prices and tax`() {
        managerSession()
        val vm = newOrder()
        Tap(vm, item(vm, "3", "Masala Chai"), snack, snackIsError) // one size, nothing to choose: straight in
        lines(vm, 1)

        val pizza = Tap(vm, item(vm, "1", "Margherita Pizza"), snack, snackIsError)
        // An item with several sizes opens the size dialog instead of being added.
        assertTrue(pizza.showSize.value)
        assertEquals(listOf("Small", "Medium", "Large"), pizza.offSizes.value.map { it.serving_name })
        // Small, the first of the offered sizes, is chosen.
        pizza.sizeId.value = pizza.offSizes.value.first().serving_size_id!! // the size dialog's choice
        addOrCustomise(pizza.selected.value, vm, snack, snackIsError, pizza.sizeId, pizza.menuId, pizza.items, pizza.modifiers, pizza.selected, pizza.showIngredients)
        assertTrue(pizza.showIngredients.value)
        val groups = MenuItemHelper.toModifierGroups(pizza.selected.value)
        // Only Extra Cheese is changed, to selected with quantity 1; every other modifier is kept
        // as the helper built it.
        val chosen = groups.associate { g -> g.groupId to g.modifiers.map { if (it.name == "Extra Cheese") it.copy(isSelected = true, quantity = 1) else it } }
        addItemToCart(vm, pizza.sizeId, snack, snackIsError, pizza.selected.value, pizza.sizeId.value, "no onion",
            MenuItemHelper.buildModifierArray(chosen, groups), "")

        val special = Tap(vm, item(vm, "5", "Chef's Special"), snack, snackIsError)
        assertTrue(special.showPrice.value)
        val price = mutableStateOf("")
        // The three key presses build "150" in the price state.
        listOf("1", "5", "0").forEach { PriceKeyPressAction(it, price)() }
        // Confirming passes the typed price to the add call as a string.
        PriceConfirmAction(true, { addItemToCart(vm, special.sizeId, snack, snackIsError, special.selected.value, "4", "", JSONArray(), it.toString()) }, {}, {}, price)()

        val cart = lines(vm, 3)
        val byName = cart.data!!.associateBy { it.name }
        assertEquals("60.00", byName["Masala Chai"]!!.total)
        assertEquals("289.00", byName["Margherita Pizza"]!!.total) // Small 249 + Extra Cheese at the Small price 40
        assertEquals(listOf("Thin Crust", "Extra Cheese"), byName["Margherita Pizza"]!!.modifier!!.map { it.modifierName })
        assertEquals("150.00", byName["Chef's Special"]!!.total)
        // The item total is 60.00 + 289.00 + 150.00 = 499.00, and the tax of 24.95 is 5% of that.
        assertEquals("499.00" to "24.95", cart.itemTotal to cart.taxAmount)
    }

    @Test
    fun `a line's quantity, note and removal reach the cart`() {
        managerSession()
        val vm = newOrder()
        Tap(vm, item(vm, "4", "Tiramisu"), snack, snackIsError)
        val line = lines(vm, 1).data!!.single()
        vm.updateCartItemQty(line.cartId.toString(), "3", "N")
        // At quantity 3 the total is 747.00, that is, three at 249.00 each.
        assertTrue(waitFor { vm.cartItems.value?.itemTotal == "747.00" })
        // The callback reloads the cart so that the saved note shows up in cartItems.
        vm.saveNote(line.cartId.toString(), "extra cocoa") { vm.viewCart() }
        assertTrue(waitFor { vm.cartItems.value?.data?.single()?.itemNotes == "extra cocoa" })
        vm.removeCartItem(vm.cartItems.value!!.data!!.single())
        // Removing the only line leaves no cart at all, so cartItems becomes null.
        assertTrue(waitFor { vm.cartItems.value == null })
    }

    @Test
    fun `the order type changes from the menu and a phone number fills the customer's name`() {
        managerSession()
        val vm = newOrder()
        Tap(vm, item(vm, "4", "Tiramisu"), snack, snackIsError)
        lines(vm, 1)
        val current = mutableStateOf("Takeout")
        OrderTypeSelectAction("Delivery", vm, current, mutableStateOf(true))()
        vm.viewCart()
        // The new type is stored on the cart in TestServer's db and read back through stubCart.
        assertTrue(waitFor { stubCart().get("order_type").asString == "Delivery" })

        val name = mutableStateOf("")
        // The phone lookup fills the name through the change handler.
        vm.lookupCustomer("9811122233", "+91", CustomerNameChangeHandler(name))
        assertTrue(waitFor { name.value == "Arjun Mehta" })
    }

    @Test
    fun `voiding empties the order and goes back`() {
        managerSession()
        val vm = newOrder()
        Tap(vm, item(vm, "4", "Tiramisu"), snack, snackIsError)
        lines(vm, 1)
        val number = AppPreferences.tempOrderNumber
        var back = false
        vm.voidOrder(VoidOrderDone(AppPreferences) { back = true })
        assertTrue(waitFor { back })
        // Voiding clears the stored order number, while the cart in the db is kept but marked void
        // and emptied.
        assertEquals("", AppPreferences.tempOrderNumber)
        val cart = stub.db.getAsJsonArray("carts").map { it.asJsonObject }.first { it.get("temp_order_id").asString == number }
        assertEquals("void" to 0, cart.get("status").asString to cart.getAsJsonArray("items").size())
    }

    @Test
    fun `checkout needs a customer and hands it to payment, finish sends the order unpaid`() {
        managerSession()
        val vm = newOrder()
        Tap(vm, item(vm, "4", "Tiramisu"), snack, snackIsError)
        lines(vm, 1)
        var payment: List<String>? = null
        val checkout = CheckoutAction(vm, snack, snackIsError, mutableStateOf("Arjun Mehta"), mutableStateOf("9811122233"),
            mutableStateOf(false), mutableStateOf("Takeout"), { id, name, phone, type, _, _, _, _, _ -> payment = listOf(id, name, phone, type) },
            OrderType(), mutableStateOf(true))
        checkout()
        // Without a chosen customer, checkout stops with this message and never calls the payment
        // callback.
        assertEquals("Please select customer", snack.value)
        vm.setCustomer("3001", "Arjun Mehta", "9811122233", "")
        checkout()
        assertTrue(waitFor { payment != null })
        // The payment callback is handed the customer id, name, phone and order type, in that
        // order.
        assertEquals(listOf("3001", "Arjun Mehta", "9811122233", "Takeout"), payment)

        val number = AppPreferences.tempOrderNumber
        var done = false
        // Finishing sends the cart as an order without payment and clears the stored number.
        vm.posCartFinishApi(com.torvirio.app.data.model.DataItem(fullname = "Arjun Mehta"), vm.cartItems.value!!, OrderCompleteHandler({ done = true }, snack))
        assertTrue(waitFor { done })
        val order = stub.db.getAsJsonArray("orders").map { it.asJsonObject }.first { it.get("order_id").asString == number }
        assertEquals("Unpaid", order.get("payment_status").asString)
        assertEquals("", AppPreferences.tempOrderNumber) // the next order starts afresh

        // Resumed (as an occupied table's order is: no customer chosen) and sent again, it is still one order of
        // its customer, under the customer's name: the lists key their rows by the number.
        AppPreferences.tempOrderNumber = number
        // Setting the stored number before initOrder resumes the finished order's cart, with no
        // customer chosen.
        val resumed = MenuViewModel().apply { initOrder("Takeout") }
        done = false
        resumed.posCartFinishApi(com.torvirio.app.data.model.DataItem(), lines(resumed, 1), OrderCompleteHandler({ done = true }, snack))
        assertTrue(waitFor { done })
        val held = stub.db.getAsJsonArray("orders").map { it.asJsonObject }.filter { it.get("order_id").asString == number }
        // Exactly one order row must exist for the number, still keyed to customer 3001, so
        // sending it again did not add a second row.
        assertEquals(listOf("3001 Arjun Mehta"), held.map { "${it.get("customer_id").asString} ${it.get("username").asString}" })
    }
}
