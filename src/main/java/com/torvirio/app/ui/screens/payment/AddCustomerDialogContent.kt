/*
 * Renders the body of a customer picker dialog in Jetpack Compose: a single-line search field with
 * a close button, a scrollable list of customers or a "Data not found" message, and Remove and Add
 * New buttons. AddCustomerDialogContent holds the caller's state and callbacks and is invoked as a
 * composable; the private helpers build the slot lambdas it hands to Material 3 components. Typing
 * writes straight into the shared searchText state, and this code never filters the customers list
 * by that text itself. A row's checkbox reports its customer through onSetCustomer, and the check
 * mark follows selectedCustomer by id.
 */
package com.torvirio.app.ui.screens.payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.torvirio.app.data.model.DataItem

// ── Composable slot content helpers ──────────────────────────────────────────
@Composable private fun AddCustomerDialogSearchChanged(searchText: MutableState<String>): (String) -> Unit =
    remember { { searchText.value = it } }
/**
 * Keyed on onAddNew, so the same wrapper lambda is reused across recompositions until the caller
 * passes a different callback.
 */
@Composable private fun AddCustomerDialogAddNewClick(onAddNew: () -> Unit): () -> Unit =
    remember(onAddNew) { { onAddNew() } }
// ── Content composable lambdas ────────────────────────────────────────────────

internal class AddCustomerDialogContent(
    val onDismiss: () -> Unit,
    val searchText: androidx.compose.runtime.MutableState<String>,
    val customers: State<List<DataItem>>,
    val onSetCustomer: (DataItem) -> Unit,
    val onEditCustomer: (DataItem) -> Unit,
    val selectedCustomer: androidx.compose.runtime.MutableState<DataItem?>,
    val onRemove: () -> Unit,
    val onAddNew: () -> Unit
) {
    /**
     * Called inside a content slot: `{ AddCustomerDialogContent(...)() }`.
     */
    @Composable operator fun invoke() {
                    Column(modifier = Modifier.padding(16.dp)) {
                        // Search row
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The field shows whatever searchText holds, so a change made to that
                            // state outside the dialog is reflected here too.
                            OutlinedTextField(
                                value = searchText.value,
                                onValueChange = AddCustomerDialogSearchChanged(searchText),
                                modifier = Modifier.weight(1f),
                                placeholder = AddCustomerDialogSearchPlaceholder(),
                                singleLine = true
                            )
                            // Closing only calls onDismiss; nothing here clears searchText or the
                            // selection.
                            IconButton(onClick = onDismiss, content = AddCustomerDialogCloseIcon())
                        }
                        Spacer(modifier = Modifier.height(8.dp))

                        // Scrollable customer list — shown as "Data not found" when empty
                        Box(
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .fillMaxWidth()
                                .heightIn(min = 120.dp)
                        ) {
                            // Reading customers.value subscribes this composable, so it swaps
                            // between the message and the list as the state changes. The enclosing
                            // Box uses weight(1f, fill = false), so a short list takes only its
                            // own height while a long one is capped to leave room for the buttons;
                            // heightIn(min = 120.dp) keeps the empty message from collapsing.
                            if (customers.value.isEmpty()) {
                                Text(
                                    text = "Data not found",
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(24.dp)
                                )
                            } else {
                                // LazyColumn composes only the rows in view, so long customer
                                // lists stay cheap to draw.
                                LazyColumn(
                                    modifier = Modifier.fillMaxWidth(),
                                    content = AddCustomerDialogList(customers, onSetCustomer, selectedCustomer, onEditCustomer)
                                )
                            }
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        // Remove / Add New buttons
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Remove calls onRemove without checking whether selectedCustomer
                            // holds anything.
                            Button(
                                onClick = onRemove,
                                modifier = Modifier.weight(1f),
                                content = AddCustomerDialogRemoveButton()
                            )
                            // Add New goes through the remembered wrapper rather than passing
                            // onAddNew directly.
                            Button(
                                onClick = AddCustomerDialogAddNewClick(onAddNew),
                                modifier = Modifier.weight(1f),
                                content = AddCustomerDialogAddNewButton()
                            )
                        }
                    }
    }
}

@Composable
private fun AddCustomerDialogSearchPlaceholder(): @Composable () -> Unit =
    { Text("Name / Mobile") }

@Composable
private fun AddCustomerDialogAddNewButton(): @Composable RowScope.() -> Unit =
    { Text("Add New") }

@Composable
private fun AddCustomerDialogRemoveButton(): @Composable RowScope.() -> Unit =
    { Text("Remove") }

/**
 * The content description gives screen readers a label for the icon-only button.
 */
@Composable
private fun AddCustomerDialogCloseIcon(): @Composable () -> Unit =
    { Icon(Icons.Default.Close, contentDescription = "Close") }

/**
 * Remembered on the customers State object, not its current list, so the lambda stays the same
 * while LazyColumn reads customers.value each time it runs it. selectedCustomer is not a key, but
 * each row reads its value, so a new selection recomposes the checkboxes.
 */
@Composable
private fun AddCustomerDialogList(
    customers: State<List<DataItem>>,
    onSetCustomer: (DataItem) -> Unit,
    selectedCustomer: androidx.compose.runtime.MutableState<DataItem?>,
    onEditCustomer: (DataItem) -> Unit
): androidx.compose.foundation.lazy.LazyListScope.() -> Unit = remember(customers, onSetCustomer, onEditCustomer) {
    {
            // Rows have no key, so they are tracked by position. onCheckedChange ignores the new
            // boolean, so ticking and unticking both call onSetCustomer. A null fullname shows an
            // empty headline, and a null or empty mobile number leaves out the second line.
            // Tapping the row itself calls onEditCustomer.
            items(customers.value) { customer ->
                ListItem(
                    headlineContent    = { Text(customer.fullname ?: "") },
                    supportingContent  = customer.mobileNumber?.takeIf { it.isNotEmpty() }?.let { m -> { Text(m) } },
                    trailingContent    = {
                        Checkbox(
                            checked         = selectedCustomer.value?.id == customer.id,
                            onCheckedChange = { onSetCustomer(customer) }
                        )
                    },
                    modifier = Modifier.clickable { onEditCustomer(customer) }
                )
                // A divider follows every row, including the last one.
                Divider()
            }
    }
}
