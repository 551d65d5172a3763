/*
 * Draws one rounded filter chip per list position, labelled with the filter string at that index.
 * The chip whose label equals selectedFilter is drawn orange with white bold text, and every other
 * chip is light grey with dark normal-weight text. A tap hands the label and the shared loading,
 * orders and snackbar holders to orderFilterClick.
 */
package com.torvirio.app.ui.screens.order

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

internal class OrderFilterChipItem(
    private val items: List<String>,
    private val selectedFilter: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val prefs: AppPreferences,
    private val api: ApiService,
    private val orders: MutableState<List<MobileOrderItem>>,
    private val snackMsg: MutableState<String>,
    private val snackIsError: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val filter = items[index]
        // Modifier order matters: clip comes before background so the fill is rounded, and padding
        // comes after clickable so the touch area includes the padding.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(if (filter == selectedFilter.value) orangeColor else Color(0xFFF0F0F0))
                .clickable(
                    onClick = orderFilterClick(
                        filter,
                        selectedFilter,
                        isLoading,
                        prefs,
                        api,
                        orders,
                        snackMsg,
                        snackIsError
                    )
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            // Text colour and weight follow the same selected test as the background, so they
            // change together.
            Text(
                text = filter,
                color = if (filter == selectedFilter.value) Color.White else Color(0xFF333333),
                fontSize = 13.sp,
                fontWeight = if (filter == selectedFilter.value) FontWeight.Bold else FontWeight.Normal,
                fontFamily = robotoFamily,
            )
        }
    }
}
