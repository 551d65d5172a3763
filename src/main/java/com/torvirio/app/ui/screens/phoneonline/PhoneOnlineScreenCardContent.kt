/*
 * Draws the body of a driver-picking dialog: a header with a close icon, a height-capped list of
 * drivers, and a submit button. Every piece of state arrives as a MutableState owned by the
 * caller, so changes made here show up there. Tapping a row writes into selectedDriver, and the
 * close icon writes false into showDriverDialog. The submit handler is built by AssignDriverOrder
 * from those same states plus scope, prefs and api, so the chosen driver, order id, loading flag
 * and snack fields all reach it.
 */
package com.torvirio.app.ui.screens.phoneonline

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.misc.DriverDataList
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.theme.orangeColor

import kotlinx.coroutines.CoroutineScope

/**
 * Declared on ColumnScope so the caller can place it inside its own Column; the inner Column below
 * is what the button's align call resolves against.
 */
@Composable
internal fun ColumnScope.PhoneOnlineScreenCardContent(
    showDriverDialog: MutableState<Boolean>,
    driverList: MutableState<List<DriverDataList>>,
    selectedDriver: MutableState<DriverDataList?>,
    selectedOrderId: MutableState<String>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    prefs: AppPreferences,
    api: ApiService,
    snackMsg: MutableState<String>,
    snackIsError: MutableState<Boolean>
) {
    Column {

        // Header
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Active Drivers", fontSize = 18.sp, fontWeight = FontWeight.Bold)

            Icon(
                Icons.Default.Close,
                null,
                Modifier.size(28.dp).clickable {
                    // Only flips the shared flag; hiding the dialog is left to the caller that
                    // reads showDriverDialog.
                    showDriverDialog.value = false
                },
                tint = androidx.compose.ui.graphics.Color.Red
            )
        }



        // Driver List
        LazyColumn(
            Modifier.heightIn(max = 350.dp).padding(horizontal = 12.dp)
        ) {
            // The whole list sits in one item, so every driver row is composed at once rather than
            // lazily, and the LazyColumn scrolls that single tall item inside the 350 dp cap.
            item {
                // With an empty list this message shows and the forEach below draws nothing, so
                // the user sees text instead of a blank box.
                if (driverList.value.isEmpty()) {
                    Text(
                        "No on-duty drivers available",
                        fontSize = 14.sp,
                        color = androidx.compose.ui.graphics.Color.Gray,
                        modifier = Modifier.padding(16.dp)
                    )
                }

                // Both the row click and the radio click store the same driver, and the radio is
                // marked by comparing with ==, so DriverDataList's equals decides which row
                // appears selected.
                driverList.value.forEach { driver ->

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { selectedDriver.value = driver }
                            .padding(vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Radio Button
                        RadioButton(
                            selected = selectedDriver.value == driver,
                            onClick = { selectedDriver.value = driver },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = Color(0xFFFF8C00)
                            )
                        )

                        Spacer(Modifier.width(10.dp))

                        // Avatar
                        Icon(
                            Icons.Default.Person,
                            contentDescription = null,
                            modifier = Modifier.size(45.dp),
                            tint = androidx.compose.ui.graphics.Color.Gray
                        )

                        Spacer(Modifier.width(10.dp))

                        // weight(1f) gives this column all width left over after the radio, avatar
                        // and spacers, which pushes the Ready label to the right edge.
                        Column(Modifier.weight(1f)) {
                            // Null name or mobile fall back to fixed placeholders, so a row never
                            // renders empty text.
                            Text(driver.name ?: "Driver", fontSize = 17.sp, fontWeight = FontWeight.Bold)

                            Row {
                                Text("Mobile: ", fontSize = 14.sp, color = androidx.compose.ui.graphics.Color.Gray)
                                Text(driver.mobile ?: "-", fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            }
                        }

                        // This label is the same constant for every row; nothing from the driver
                        // feeds it.
                        Text(
                            "Ready",
                            fontSize = 13.sp,
                            color = Color(0xFFFF8C00),
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }
        }

        // The button below stays disabled until some driver is chosen. Its onClick is the value
        // AssignDriverOrder returns, and that call runs during composition on each recomposition
        // to build the handler, not on each tap.
        Spacer(Modifier.height(20.dp))

        // Assign Button
        Button(
            // The assign goes through AssignDriverOrder (Pos_Assign_DriverOrder), which closes the dialog on success.
            onClick = AssignDriverOrder(selectedDriver, selectedOrderId, scope, isLoading, prefs, api, showDriverDialog, snackMsg, snackIsError),
            modifier = Modifier.align(Alignment.CenterHorizontally).width(220.dp).height(48.dp),
            enabled = selectedDriver.value != null,
            colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
        ) {
            Text("SUBMIT", fontWeight = FontWeight.Bold, fontSize = 16.sp)
        }

        // Bottom spacer mirrors the one above the button so it sits with equal space on both
        // sides.
        Spacer(Modifier.height(20.dp))
    }
}
