/*
 * Adds one row per driver to a lazy list. Tapping either the row or its radio button writes that
 * driver into the shared selection state. The radio buttons read that state back to mark the
 * chosen driver.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.misc.DriverDataList

private fun LazyListScope.DriverListContent(
    driverList: MutableState<List<DriverDataList>>,
    selectedDriver: MutableState<DriverDataList?>
) {
    // Both the count and the lookup read driverList.value, so assigning a new list recomposes the
    // rows.
    items(driverList.value.size) { index ->
        val driver = driverList.value[index]

        // The outer padding sits outside the tinted background. The inner padding sits inside the
        // clickable area, so taps on the padded edges still select. The click lambdas are keyed on
        // driver, so they are rebuilt when a different driver lands at this index.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(vertical = 5.dp)
                .background(Color(0xFFF5F6FA), RoundedCornerShape(4.dp))
                .clickable(onClick = remember(driver) { { selectedDriver.value = driver } })
                .padding(horizontal =15.dp, vertical =10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(Color(0xFF5BAA18), CircleShape)
            )
            Spacer(modifier = Modifier.width(18.dp))

            // Weight 1f gives the name the leftover width and pushes the radio button to the end.
            Text(driver.name ?: "", fontSize = 18.sp, color = Color.Gray, modifier = Modifier.weight(1f))

            // Rows match on driverId. When nothing is selected, a driver whose id is null shows as
            // selected, and drivers that share an id are selected together.
            RadioButton(
                selected = selectedDriver.value?.driverId == driver.driverId,
                onClick = remember(driver) { { selectedDriver.value = driver } }
            )
        }
    }
}
