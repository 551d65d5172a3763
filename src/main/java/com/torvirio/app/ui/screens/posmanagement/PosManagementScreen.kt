/*
 * Builds the home screen's grid of navigation cards. homeCards turns the current user-access data
 * into an ordered card list. PosManagementScreen collects that data from PosSettingManager and
 * rebuilds the list on every emission. HomeCardItem draws each card and sends a click to
 * onNavigate with the card's screen, so adding a card only takes another add call in homeCards.
 */
package com.torvirio.app.ui.screens.posmanagement

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.misc.UserAccessData
import com.torvirio.app.navigation.Screen
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.utils.PosSettingManager

/**
 * The home cards: the screens the side menu doesn't offer. Drawer Management needs its access flag
 * at "Y", as the side menu's (empty) block asks; Active Orders shows, like the side-menu items, while
 * the access data is not loaded yet or its flag is "Y".
 */
internal fun homeCards(userAccess: UserAccessData?): List<HomeCard> = buildList {
    // Employees, Customers, Stock, Global Refund and Settings are added whatever the access data
    // holds. The order of the add calls is the order of the cards in the grid.
    add(HomeCard("Employees", "drawable/home_employees.png", Color(0xFF1976D2), Screen.Employees))
    add(HomeCard("Customers", "drawable/home_customers.png", Color(0xFF388E3C), Screen.Customers()))
    add(HomeCard("Stock", "drawable/home_stock.png", Color(0xFF6D4C41), Screen.Stock))
    // Missing access data hides this card, and only the exact string "Y" shows it; a null flag,
    // "N" or "y" all leave it out.
    if (userAccess != null && userAccess.sideMenuDrawerManagement == "Y")
        add(HomeCard("Drawer Management", "drawable/home_drawer.png", Color(0xFF00897B), Screen.DrawerManagement))
    // Missing access data shows this card, the opposite default to Drawer Management; once the
    // data loads, any value other than "Y" hides it.
    if (userAccess == null || userAccess.sideMenuActiveOrders == "Y")
        add(HomeCard("Active Orders", "drawable/home_active_orders.png", Color(0xFFF57C00), Screen.ActiveOrders))
    add(HomeCard("Global Refund", "drawable/home_refund.png", Color(0xFFD32F2F), Screen.GlobalRefund))
    add(HomeCard("Settings", "drawable/home_settings.png", Color(0xFF455A64), Screen.Settings))
}

/** Home (POS Management): a grid of cards, each opening its screen. */
@Composable
fun PosManagementScreen(onNavigate: (Screen) -> Unit) {
    // Because the access data is collected as state, the grid recomposes when it loads. For
    // example, Drawer Management appears and Active Orders may disappear at that point.
    val userAccess by PosSettingManager.userAccess.collectAsState()
    Column(Modifier.fillMaxSize().background(backgroundColor).padding(24.dp)) {
        Text(
            "POS Management",
            color = textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = robotoFamily
        )
        Spacer(Modifier.height(20.dp))
        // Fits as many columns as possible, each at least 200 dp wide. For example, 656 dp of
        // width holds three columns (3×200 + 2×16 = 632), but not four (864).
        LazyVerticalGrid(
            columns = GridCells.Adaptive(200.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The card list is built again on each recomposition rather than remembered. It is a
            // handful of objects and follows the latest access data.
            items(homeCards(userAccess)) { card -> HomeCardItem(card) { onNavigate(card.screen) } }
        }
    }
}

/**
 * Modifier order matters here. The clip comes before the background, so the colour has rounded
 * corners, and before clickable, so the ripple stays inside them. The padding comes after
 * clickable, so the whole 140 dp card responds to a tap.
 */
@Composable
private fun HomeCardItem(card: HomeCard, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(card.backgroundColor)
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The icon has no content description, because the title text below already names the
        // card.
        Image(painterResource(card.icon), contentDescription = null, modifier = Modifier.size(48.dp))
        Spacer(Modifier.height(12.dp))
        // White text relies on every card colour in homeCards being dark enough to read against.
        Text(card.title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = robotoFamily)
    }
}
