/*
 * Draws a customer picker made of a header row with a close button, a search field, and an area
 * that shows a spinner, an empty message or the customer list. All state is held by the caller and
 * passed in as State holders, so these holders are shared with the caller. The click, dismiss and
 * search handlers and the list content are built by helper functions that take those holders.
 */
package com.torvirio.app.ui.screens.refund

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.DataItem
import com.torvirio.app.data.model.cart.CustomPaymentList
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.viewmodels.MenuViewModel

@Composable
fun GlobalRefundScreenColumnContent(
    customerList: State<List<DataItem>>,
    viewModel: MenuViewModel,
    searchQuery: MutableState<String>,
    showCustomerDialog: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    selectedCustomer: MutableState<DataItem?>,
    creditLimit: MutableState<String>,
    remainingCredit: MutableState<String>,
    amountToPay: MutableState<String>,
    selectedPaymentType: MutableState<CustomPaymentList?>
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The row's click handler is built again on each recomposition. The close handler is
        // remembered without keys, so it stays bound to the searchQuery and showCustomerDialog
        // holders from the first composition.
        Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onCustomerFieldClick(viewModel, searchQuery)), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) { Text("Select Customer", fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = robotoFamily); IconButton(onClick = remember { onCustomerDialogDismiss(searchQuery, showCustomerDialog) }) { Icon(Icons.Default.Close, "Close") }}
        // The change handler gets both the view model and the query holder, so each keystroke goes
        // through that helper and is not written here.
        OutlinedTextField(value = searchQuery.value, onValueChange = onSearchQueryChange(viewModel, searchQuery), modifier = Modifier.fillMaxWidth(), placeholder = { Text("Search customer") }, singleLine = true, shape = RoundedCornerShape(8.dp))
        // Branch order decides what shows: loading wins over data, so with isLoading true and
        // three customers the spinner is shown. The list content is remembered with the
        // customerList holder as its key, not the list value, so a new list in the same holder
        // reuses the built content.
        when { isLoading.value -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = orangeColor) }; customerList.value.isEmpty() -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("No customers found", color = Color.Gray, fontFamily = robotoFamily) };
            else -> LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(4.dp), content = remember(customerList) { customerListContent(customerList, selectedCustomer, creditLimit, remainingCredit, amountToPay, selectedPaymentType, showCustomerDialog) }) }
    }
}
