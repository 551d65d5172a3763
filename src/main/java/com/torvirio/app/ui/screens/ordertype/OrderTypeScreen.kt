/*
 * Lets the user choose between a take-out/delivery path and a QSR/dine-in path, based on the
 * order-type flags stored for the current store. OrderTypeScreen keeps its state in remembered
 * MutableState holders and fills them from AppPreferences in a one-time coroutine. It then renders
 * one of three views: a spinner while loading, a message when no type is enabled, or a card
 * listing each enabled option. Each option is drawn by OrderTypeCard, and a tap goes to
 * OnTakeAwayClick or OnDineInClick, each built from its callback and the shared order-type state
 * holder.
 */
package com.torvirio.app.ui.screens.ordertype

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.table.OrderType
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.backgroundColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textSecondary

import kotlinx.coroutines.launch

/**
 * Entry screen for order-type selection; onTakeAway and onDineIn are not called directly but
 * through the click objects built further down, which receive them together with orderTypeState.
 */
@Composable
fun OrderTypeScreen(
    onTakeAway: (OrderType) -> Unit,
    onDineIn: (OrderType) -> Unit
) {
    // The load runs in this scope rather than directly in the effect, so it is cancelled when the
    // screen leaves composition; with the Unit key the effect itself starts only once per entry.
    val scope = rememberCoroutineScope()
    val prefs = AppPreferences

    // The raw holders are kept alongside the delegated vars so the holders themselves, not
    // snapshots of their values, can be passed to loadOrderType and the click objects. Loading
    // starts true, so the spinner is the first view shown.
    val showTakeAwayState = remember { mutableStateOf(true) }
    val showDineInState = remember { mutableStateOf(true) }
    val isLoadingState = remember { mutableStateOf(true) }
    val noDataState = remember { mutableStateOf(false) }
    val orderTypeState = remember { mutableStateOf<OrderType?>(null) }
    var showTakeAway by showTakeAwayState
    var showDineIn by showDineInState
    var isLoading by isLoadingState
    var noData by noDataState
    var orderType by orderTypeState
    LaunchedEffect(Unit) {
        scope.launch {
            // The branch's order types come from pos-order-type and are stored where they are read below.
            loadOrderType(isLoadingState, prefs, orderTypeState, noDataState, showTakeAwayState, showDineInState)
            // A missing or non-numeric store id gives null here and ends loading with the no-data
            // message. A stored id of "012" becomes 12 and is looked up as "12" on the next step.
            val storeId = prefs.getStoreId()?.toIntOrNull()

            if (storeId == null) {
                isLoading = false
                noData = true
                return@launch
            }

            orderType = prefs.getOrderType(storeId.toString())

            // Loading is cleared before the null check, so both the found and not-found outcomes
            // leave the spinner.
            isLoading = false

            // If null → nothing to show
            if (orderType == null) {
                noData = true
                showTakeAway = false
                showDineIn = false
                return@launch
            }

            // Visibility logic
            showTakeAway = orderType?.delivery == "Y" || orderType?.takeaway == "Y"
            showDineIn   = orderType?.dineInPos == "Y" || orderType?.qsrPos == "Y"

            // If both are false → no order types to show
            noData = !showTakeAway && !showDineIn
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Visibility logic – no hardcoded true/false
        showTakeAway = orderType?.delivery == "Y" || orderType?.takeaway == "Y"
        showDineIn   = orderType?.dineInPos == "Y" || orderType?.qsrPos == "Y"
        noData       = !showTakeAway && !showDineIn

        // The three flags above are reassigned from orderType on every recomposition, replacing
        // whatever the coroutine set. While orderType is still null they yield noData true, so
        // isLoading has to be tested first for the spinner to appear at all.
        when {
            isLoading -> {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    CircularProgressIndicator(color = orangeColor)
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text       = "Loading order types…",
                        color      = textSecondary,
                        fontSize   = 13.sp,
                        fontFamily = robotoFamily
                    )
                }
            }

            // Shown when the store id is missing, no order type is stored, or neither flag pair
            // has a "Y".
            noData -> {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text       = "Please turn on takeaway/delivery on BO.",
                        color      = Color.Black,
                        fontSize   = 14.sp,
                        fontFamily = robotoFamily,
                        textAlign  = TextAlign.Center
                    )

                }
            }

            else -> {
                // Fixed 430 dp width regardless of screen size; the option cards inside fill this
                // width minus the 16 dp padding on each side.
                Card(
                    modifier = Modifier.width(430.dp),
                    shape    = RoundedCornerShape(10.dp),
                    colors   = CardDefaults.cardColors(containerColor = Color(0xFFF2F5F7))
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text       = "Select Order Type",
                            color      = Color.Black,
                            fontSize   = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = robotoFamily
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text       = "Choose how you'd like to enjoy your meal today",
                            color      = Color.Black,
                            fontSize   = 11.sp,
                            fontFamily = robotoFamily,
                            textAlign  = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(12.dp))

                        // Only the options whose flags allow them are added; if just one is
                        // enabled, the card holds a single option.
                        if (showTakeAway) {
                            // A new OnTakeAwayClick is built on each recomposition, and its invoke
                            // is passed as the click handler.
                            OrderTypeCard(
                                icon        = painterResource("drawable/ic_delivery_new.png"),
                                title       = "Take-Out / Delivery",
                                subtitle    = "Pick up or get your order delivered to your doorstep",
                                borderColor = orangeColor,
                                onClick     = OnTakeAwayClick(onTakeAway, orderTypeState)::invoke
                            )
                        }
                        if (showDineIn) {
                            // The 8 dp gap sits inside this branch, so it separates the two
                            // options only when dine-in is shown. When take-out is hidden, it adds
                            // to the 12 dp spacer above.
                            Spacer(modifier = Modifier.height(8.dp))
                            OrderTypeCard(
                                icon        = painterResource("drawable/ic_dine_in_new.png"),
                                title       = "QSR / Dine In",
                                subtitle    = "Enjoy your meal at our restaurant",
                                borderColor = orangeColor,
                                onClick     = OnDineInClick(onDineIn, orderTypeState)::invoke
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one tappable option with a centred icon, title and subtitle, and forwards taps to onClick
 * without adding any logic of its own.
 */
@Composable
private fun OrderTypeCard(
    icon: Painter,
    title: String,
    subtitle: String,
    borderColor: Color,
    onClick: () -> Unit
) {
    // The whole card area is the tap target, and its height is fixed at 135 dp, so long content is
    // clipped rather than making the card grow.
    Card(
        modifier  = Modifier
            .fillMaxWidth()
            .height(135.dp)
            .clickable { onClick() },
        shape     = RoundedCornerShape(10.dp),
        colors    = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border    = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // No content description is set, so the title text is what identifies the option. The
            // tint is always orangeColor, independent of borderColor.
            Icon(
                painter            = icon,
                contentDescription = null,
                modifier           = Modifier.size(40.dp),
                tint               = orangeColor
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text       = title,
                color      = Color.Black,
                fontSize   = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFamily
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Subtitles longer than two lines are cut off to stay within the fixed card height.
            Text(
                text      = subtitle,
                color     = Color.Black,
                fontSize  = 10.sp,
                fontFamily = robotoFamily,
                textAlign = TextAlign.Center,
                maxLines  = 2
            )
        }
    }
}
