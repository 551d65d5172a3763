/*
 * Renders the body of an order detail card as a Compose UI, driven entirely by the values passed
 * to the constructor. It shows a fixed header with a close button, then either a loading spinner
 * or a scrollable body. The body holds store and customer details, an item table with per-item
 * serve, cancel and kitchen-status controls, a totals block and a row of action buttons. The
 * component keeps no dialog state of its own: it writes to the MutableState flags and item holders
 * it was given, and the caller reacts by opening its dialogs or running the supplied callbacks.
 * The caller builds the object with current state and calls invoke from composition.
 */
package com.torvirio.app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.KdsItemStatus
import com.torvirio.app.data.model.misc.ItemItem
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import com.torvirio.app.ui.screens.notification.formatDateToDDMMYYYY
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary
import com.torvirio.app.utils.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Card body of the order detail dialog, built from the state captured from the dialog.
internal class OrderDetailCardContent(
    val isLoading: Boolean,
    val onDismiss: () -> Unit,
    val orderData: MobileOrderItem?,
    val isActiveTab: Boolean,
    val isFuture: Boolean,
    val onWhatsApp: () -> Unit,
    val latestStatus: List<KdsItemStatus>,
    val selectedItemForServe: MutableState<ItemItem?>,
    val showItemConfirmDialog: MutableState<Boolean>,
    val selectedItem: Ref.ObjectRef<ItemItem?>,
    val showItemCancelDialog: MutableState<Boolean>,
    val isCancelledTab: Boolean,
    val onPrintOrder: () -> Unit,
    val onPrintKitchenOrder: () -> Unit,
    val isPosDevice: Boolean,
    val isPaid: Boolean,
    val isAccepted: Boolean,
    val isReady: Boolean,
    val onPayBill: () -> Unit,
    val onAccept: () -> Unit,
    val showTableSelectDialog: MutableState<Boolean>,
    val scope: CoroutineScope,
    val showSnack: (String, Boolean) -> Unit,
    val prefs: AppPreferences,
    val api: ApiService,
    val tableList: MutableState<List<String>>,
    val showCompleteOrderDialog: MutableState<Boolean>,
    val showOrderKDSDialog: MutableState<Boolean>,
    val showOrderCancelDialog: MutableState<Boolean>,
    val onReorder: () -> Unit = {}
) {
    // Reads only constructor values and draws a fixed header and divider. Below them it shows a
    // spinner while isLoading is true, or otherwise the full scrollable order body.
    @Composable
    fun invoke(cordScope: ColumnScope) {
        // Local alias read by every section below. When orderData is null, each field falls back
        // to an empty string, "0" or "0.00", and the action row is skipped entirely.
        val order = orderData
        // The header and divider sit in this outer column outside the scrolling area, so the close
        // button stays in view while the body below scrolls.
        Column(modifier = Modifier.fillMaxWidth()) {
            // ── Header ──
            Row(
                    modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is a fixed string. The order identifiers appear further down in the
                // info column rather than here.
                Text(
                        text = "Order Details",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = robotoFamily
                )
                // 22dp square close control. Tapping anywhere in the box calls onDismiss, and the
                // caller decides whether the dialog actually closes.
                Box(
                        modifier =
                                Modifier.size(22.dp)
                                        .background(
                                                orangeColor,
                                                RoundedCornerShape(3.dp)
                                        )
                                        .clickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center
                ) {
                    // The "Close" content description gives the icon-only button a label for
                    // accessibility services.
                    Icon(Icons.Default.Close, "Close", modifier = Modifier.size(14.dp), tint = Color.White)
                }
            }

            // This divider spans the header width minus the same 10dp side padding that the header
            // row uses.
            HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    thickness = 1.dp,
                    color = Color(0xFF555555)
            )

            // While loading, no field of orderData is read at all, so stale or null data cannot
            // reach the body.
            if (isLoading) {
                // The fixed 260dp height keeps the card from collapsing to just the header while
                // the spinner is showing.
                Box(Modifier.fillMaxWidth().height(260.dp), contentAlignment = Alignment.Center) {
                    // The spinner uses the same orange as the header and buttons so it matches the
                    // card.
                    CircularProgressIndicator(color = orangeColor)
                }
            } else {
                // The scroll state is remembered inside the non-loading branch. It is forgotten
                // when isLoading turns true, so the body reopens at the top after a reload.
                Column(modifier = Modifier.fillMaxWidth()
                            .verticalScroll(rememberScrollState())
                ) {
                    // ── Store Info + Customer Info ──
                    Row(
                            modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 10.dp, vertical = 6.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                    ) {
                        // Order Info (Left)
                        Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // The store name and address lines are each hidden when empty or null.
                            // The store name is the only bold line in this column.
                            val storeName = order?.restaurantName ?: ""
                            val storeAddr = order?.restaurantAddress ?: ""
                            if (storeName.isNotEmpty())
                                    InfoLabel(label = storeName, isBold = true)
                            if (storeAddr.isNotEmpty()) InfoLabel(label = storeAddr)

                            // The transaction line prefers orderId and falls back to printOrderId,
                            // while the Order ID line below reverses that preference. With orderId
                            // "A1" and printOrderId "P7", the card shows Transaction ID A1 and
                            // Order ID P7. With only orderId "A1", both lines read A1. The elvis
                            // falls back only on null, so an empty orderId gives an empty txnId
                            // and hides this line.
                            val txnId = order?.orderId ?: order?.printOrderId ?: ""
                            if (txnId.isNotEmpty()) InfoLabel(
                                    label = "Transaction ID : $txnId"
                            )

                            // The Order ID line has no emptiness check, so it is always shown,
                            // even as "Order ID : " when both ids are null.
                            val orderId = order?.printOrderId ?: order?.orderId ?: ""
                            InfoLabel(label = "Order ID : $orderId")

                            // Only createdDate decides whether this line appears. The date goes
                            // through formatDateToDDMMYYYY, and createdTime is appended after a
                            // single space without its own check.
                            val date = order?.createdDate ?: ""
                            if (date.isNotEmpty()) InfoLabel(label = "Order Date : ${formatDateToDDMMYYYY(date)} ${order?.createdTime}")

                            // Status and type are shown as the raw strings from the order, and
                            // each line is hidden when its value is empty.
                            val status = order?.orderStatus ?: ""
                            if (status.isNotEmpty()) InfoLabel(label = "Order Status : $status")

                            val type = order?.orderType ?: ""
                            if (type.isNotEmpty()) InfoLabel(label = "Order Type : $type")
                        }

                        // The two info columns both use weight(1f), so after this 8dp gap they
                        // split the remaining row width equally.
                        Spacer(modifier = Modifier.width(8.dp))

                        // Customer Info (Right)
                        Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // The table line is shown only when a table is set. The same field
                            // picks the Assign or Shift label on the table button further down.
                            val table = order?.tableNumber ?: ""
                            if (table.isNotEmpty()) InfoLabel(label = "Table Number : $table")

                            // The customer name line is always shown and ends with a blank value
                            // when username is null.
                            val custName = order?.username ?: ""
                            InfoLabel(label = "Customer Name : $custName")

                            val mobile = order?.mobile ?: ""
                            // The country code is joined straight onto the number with no
                            // separator, so "+1" and "5550100" display as "+15550100". A null
                            // country code contributes nothing.
                            val countryCode = order?.countryCode ?: ""

                            // The whole mobile row, including the WhatsApp button, exists only
                            // when a mobile number is present.
                            if (mobile.isNotEmpty()) {
                                // In this row the number text takes the weighted width, which
                                // keeps the button pinned to the end even for long numbers.
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Number takes the remaining width, WhatsApp button sits at the end
                                    Text(
                                            text = "Customer Mobile : $countryCode$mobile",
                                            modifier = Modifier.weight(1f),
                                            color = textPrimary,
                                            fontSize = 12.sp,
                                            fontFamily = robotoFamily
                                    )

                                    Spacer(modifier = Modifier.width(4.dp))

                                    Spacer(modifier = Modifier.width(4.dp))
                                    // 18dp tappable box that calls onWhatsApp. The callback takes
                                    // no arguments, so the caller must already hold the order or
                                    // number it acts on.
                                    Box(
                                            modifier =
                                                    Modifier.size(18.dp)
                                                            .background(
                                                                    Color(0xFF25D366),
                                                                    RoundedCornerShape(3.dp)
                                                            )
                                                            .clickable(onClick = onWhatsApp),
                                            contentAlignment = Alignment.Center
                                    ) {

                                        // The logo is loaded by resource path and fills the same
                                        // 18dp as its box, so the coloured background shows only
                                        // where the image is transparent.
                                        Image(
                                                painter =
                                                        painterResource(
                                                                "drawable/whatsapp.png"
                                                        ),
                                                contentDescription = "WhatsApp Logo",
                                                modifier = Modifier.size(18.dp),
                                                contentScale = ContentScale.FillHeight
                                        )
                                    }
                                }
                            }

                            // The address prefers userAddress and uses guestAddress only when
                            // userAddress is null. An empty userAddress therefore hides the line
                            // even if a guest address exists.
                            val addr =
                                    order?.userAddress
                                            ?: order?.guestAddress
                                                        ?: ""
                            if (addr.isNotEmpty()) InfoLabel(label = "Customer Address : $addr")
                        }
                    }

                    Spacer(modifier = Modifier.height(6.dp))

                    // ── Items Table ──
                    // Header
                    Row(
                            modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 10.dp)
                                    .background(
                                            orangeColor,
                                            RoundedCornerShape(4.dp)
                                    )
                                    .padding(
                                            horizontal = 8.dp,
                                            vertical = 8.dp
                                    ),
                            verticalAlignment = Alignment.Top
                    ) {
                        // The header columns use weights of 0.7, 0.15 and 0.15. The item rows
                        // below size their columns differently, with a weighted name column and
                        // fixed 60dp and 80dp widths for quantity and price.
                        Text(
                                "Item",
                                modifier = Modifier.weight(0.7f),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = robotoFamily
                        )
                        Text(
                                "Quantity",
                                modifier = Modifier.weight(0.15f),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = robotoFamily,
                                textAlign = TextAlign.Center
                        )
                        Text(
                                "Price",
                                modifier = Modifier.weight(0.15f),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = robotoFamily,
                                textAlign = TextAlign.End
                        )
                    }

                    // Item Rows
                    val itemList = order?.item
                    // A null or empty list shows the placeholder. A list that holds only null
                    // entries passes this check, and after filterNotNull it draws neither rows nor
                    // the placeholder.
                    if (itemList.isNullOrEmpty()) {
                        Box(
                                modifier = Modifier.fillMaxWidth()
                                        .padding(vertical = 16.dp),
                                contentAlignment = Alignment.Center
                        ) {
                            // The placeholder uses the secondary text colour to set it apart from
                            // real item rows.
                            Text(
                                    "No items found",
                                    color = textSecondary,
                                    fontSize = 12.sp,
                                    fontFamily = robotoFamily
                            )
                        }
                    } else {
                        // Rows are emitted in list order without a key. The remember below is
                        // keyed on itemOD_id and the served flag, so a row's checkbox state resets
                        // when a different item moves into its position.
                        itemList.filterNotNull().forEach { cartItem ->
                            val isMarkedServed =
                                    cartItem.is_markedAs_served == "Y"
                            // Keyed on itemOD_id and its served flag, so a reload that marks the item
                            // served ticks it. Ticking does not change checkedState here. It only
                            // records the item and opens the serve confirmation.
                            var checkedState by remember(cartItem.itemOD_id, isMarkedServed) {
                                // The checkbox starts from the server's served flag. The first
                                // composition after a reload that sets the flag to "Y" therefore
                                // shows it ticked.
                                mutableStateOf(isMarkedServed)
                            }

                            // Each item is a column so that its divider sits directly under the
                            // row content.
                            Column(modifier = Modifier.fillMaxWidth()) {
                                Row(
                                        modifier = Modifier.fillMaxWidth()
                                                .padding(
                                                        horizontal = 8.dp,
                                                        vertical = 8.dp
                                                ),
                                        verticalAlignment =
                                                Alignment.CenterVertically
                                ) {
                                    // Checkbox / Status Icon
                                    if (isActiveTab) {
                                        // The checkbox appears only on the active tab and is
                                        // disabled once the item is served. Unticking is ignored,
                                        // and ticking opens the serve confirmation without
                                        // changing the box itself.
                                        Checkbox(
                                                checked = checkedState,
                                                onCheckedChange = { isChecked ->
                                                    if (isChecked) {
                                                        // The item is stored before the dialog flag is
                                                        // raised, so the confirmation dialog can read
                                                        // selectedItemForServe as soon as it composes.
                                                        selectedItemForServe.value =
                                                                cartItem
                                                        showItemConfirmDialog
                                                                .value = true
                                                    }
                                                },
                                                enabled = !isMarkedServed
                                        )
                                    }

                                    // KDS status icon
                                    if (latestStatus.isNotEmpty() && isActiveTab) {
                                        // The first status whose cart_item_id matches this item's
                                        // itemOD_id is used. Items with no matching entry get no
                                        // kitchen icon.
                                        val iconStatus =
                                                latestStatus.find {
                                                    it.cart_item_id ==
                                                            cartItem.itemOD_id
                                                }
                                        if (iconStatus != null) {
                                            // Only the "bump" and "cooking" statuses have icons.
                                            // Any other status maps to an empty path, which the
                                            // check below skips rather than passing to
                                            // painterResource.
                                            val icon =
                                                    when (
                                                            iconStatus
                                                                    .item_status
                                                    ) {
                                                        "bump" ->
                                                                "drawable/ic_bumb.png"
                                                        "cooking" ->
                                                                "drawable/ic_coking.png"
                                                        else -> ""
                                                    }
                                            if (icon.isNotEmpty()) {
                                                Image(
                                                        painter =
                                                                painterResource(
                                                                        icon
                                                                ),
                                                        contentDescription = null,
                                                        modifier = Modifier.size(16.dp).padding(start = 4.dp)
                                                )
                                            }
                                        }
                                    }

                                    // The remove icon appears only for unserved items on the
                                    // active tab, so a served item cannot be sent to the cancel
                                    // dialog from here.
                                    if (!isMarkedServed && isActiveTab) {
                                        Image(
                                                painter =
                                                        painterResource(
                                                                "drawable/remove_table.png"
                                                        ),
                                                contentDescription = null,
                                                modifier =
                                                        Modifier.padding(start = 6.dp)
                                                                .size(16.dp)
                                                                .clickable {
                                                                    // selectedItem is a plain reference rather than
                                                                    // snapshot state, so writing it causes no
                                                                    // recomposition by itself. The flag set next
                                                                    // triggers the recomposition, and the cancel dialog
                                                                    // then reads element, so this assignment must come
                                                                    // first.
                                                                    selectedItem.element =
                                                                            cartItem
                                                                    showItemCancelDialog
                                                                            .value =
                                                                            true
                                                                }
                                        )
                                    }

                                    // The cloud icon depends only on isCloudKitchen being "Y" and
                                    // shows on every tab, unlike the checkbox and remove icon.
                                    if (cartItem.isCloudKitchen == "Y") {
                                        Image(
                                                painter =
                                                        painterResource(
                                                                "drawable/ic_cloud.png"
                                                        ),
                                                contentDescription = null,
                                                modifier =
                                                        Modifier.padding(start = 6.dp)
                                                                .size(16.dp)
                                        )
                                    }

                                    // This gap separates the icon cluster from the name column.
                                    // Its position stays fixed even when no icons are drawn.
                                    Spacer(modifier = Modifier.width(8.dp))

                                    // Item name + options + modifiers
                                    Column(
                                            modifier = Modifier.weight(1f)
                                    ) {
                                        // A null menu name renders as an empty line, which keeps
                                        // the row height stable.
                                        Text(
                                                text = cartItem.menuName ?: "",
                                                color = textPrimary,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Medium,
                                                fontFamily = robotoFamily
                                        )
                                        // The allergiesAdd entries are listed under the label
                                        // "Options : " by FlowOptionRow. The block, including its
                                        // 4dp spacer, is skipped when the list is null or empty.
                                        val options = cartItem.allergiesAdd
                                        if (!options.isNullOrEmpty()
                                        ) {
                                            Spacer(modifier = Modifier.height(4.dp))
                                            Row(verticalAlignment = Alignment.Top) {
                                                Text(
                                                        "Options : ",
                                                        color = textSecondary,
                                                        fontSize = 11.sp,
                                                        fontFamily = robotoFamily
                                                )
                                                FlowOptionRow(options)
                                            }
                                        }
                                        // The extraToping entries are listed under the label "Full
                                        // : " by FlowModifierRow, with the same null-or-empty skip
                                        // as the options block.
                                        val modifierList = cartItem.extraToping
                                        if (!modifierList.isNullOrEmpty()) {
                                            Spacer(modifier = Modifier.height(4.dp))
                                            Row(verticalAlignment = Alignment.Top) {
                                                Text(
                                                        "Full : ",
                                                        color = textSecondary,
                                                        fontSize = 11.sp,
                                                        fontFamily = robotoFamily
                                                )
                                                FlowModifierRow(modifierList)
                                            }
                                        }
                                    }

                                    // Qty
                                    Text(
                                            text = cartItem.quantity ?: "1",
                                            modifier = Modifier.width(60.dp),
                                            fontSize = 12.sp,
                                            fontFamily = robotoFamily,
                                            textAlign = TextAlign.Center
                                    )

                                    // Price
                                    Text(
                                            text =
                                                    AppUtils.formatCurrency(
                                                            cartItem.menuDiscountPrice
                                                                    ?: "0"
                                                    ),
                                            modifier = Modifier.width(80.dp),
                                            fontSize = 12.sp,
                                            fontFamily = robotoFamily,
                                            textAlign = TextAlign.End
                                    )
                                }

                                // Every item row, including the last, gets this thin divider
                                // beneath it.
                                HorizontalDivider(
                                        thickness = 0.5.dp,
                                        color = dividerColor
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(6.dp))

                    // ── Totals Section ──
                    Column(
                            modifier = Modifier.fillMaxWidth()
                                    .padding(horizontal = 10.dp)
                                    .background(
                                            Color(0xFFEEEEEE),
                                            RoundedCornerShape(6.dp)
                                    )
                                    .padding(horizontal = 10.dp, vertical = 8.dp)
                    ) {
                        // The amount strings from the order are passed to AppUtils.formatCurrency
                        // unchanged. Missing values become "0" rather than hiding the row.
                        TotalRow("Cart Total :", AppUtils.formatCurrency(order?.itemTotal ?: "0"))

                        // Coupon Code
                        val discount = order?.promocodeAmount?.trim()?.toDoubleOrNull() ?: 0.0
                        // promocodeAmount is trimmed and parsed. A blank, non-numeric, zero or
                        // negative value hides the row. The parsed Double is turned back into a
                        // string, so " 5 " reaches formatCurrency as "5.0".
                        if (discount > 0) {
                            TotalRow(
                                    "Coupon Code :",
                                    AppUtils.formatCurrency(discount.toString())
                            )
                        }

                        // The tax row is always shown, and a missing tax amount displays as a
                        // formatted "0".
                        TotalRow("Tax :", AppUtils.formatCurrency(order?.taxAmount ?: "0"))

                        val tip = order?.tipAmount ?: ""
                        // The tip check compares strings: only empty, "0" and "0.00" are hidden.
                        // Any other spelling, such as "0.0", is passed to formatCurrency and
                        // shown.
                        if (tip.isNotEmpty() && tip != "0" && tip != "0.00") {
                            TotalRow("Tip :", AppUtils.formatCurrency(tip))
                        }

                        val deliveryCharges = order?.deliveryCost ?: ""
                        // Delivery charges use the same three string comparisons as the tip, so
                        // "0.000" or " 0" would still produce a row.
                        if (deliveryCharges.isNotEmpty() &&
                                        deliveryCharges != "0" &&
                                        deliveryCharges != "0.00"
                        ) {
                            TotalRow(
                                    "Delivery Charges :",
                                    AppUtils.formatCurrency(deliveryCharges)
                            )
                        }

                        HorizontalDivider(
                                modifier = Modifier.padding(vertical = 4.dp),
                                thickness = 1.dp,
                                color = Color(0xFFAAAAAA)
                        )
                        // The bold Total Bill line shows finalAmount as given and is not computed
                        // from the rows above it.
                        TotalRow(
                                "Total Bill :",
                                AppUtils.formatCurrency(order?.finalAmount ?: "0"),
                                isBold = true
                        )
                        HorizontalDivider(
                                modifier = Modifier.padding(vertical = 4.dp),
                                thickness = 1.dp,
                                color = Color(0xFFAAAAAA)
                        )
                        // This heading has an empty value. The tender rows that follow carry the
                        // actual paid amounts.
                        TotalRow("Paid Amount :", "", isBold = true)
                        // order may still be null here, so its fields are read with ?. below.
                        // Each tender entry is unwrapped with !!, and its
                        // payment type label gets a trailing space.
                        order?.customTender?.forEach {
                            // One bold row per tender entry, with a missing amount shown as "0". A
                            // null or empty customTender list leaves the heading with nothing
                            // under it.
                            TotalRow(
                                    it!!.customPaymentType + " ",
                                    AppUtils.formatCurrency(it.amount ?: "0"),
                                    isBold = true
                            )
                        }
                        HorizontalDivider(
                                modifier = Modifier.padding(vertical = 2.dp),
                                thickness = 0.5.dp,
                                color = Color(0xFFAAAAAA)
                        )
                        // The unpaid line defaults to "0.00". The same pendingAmount field is
                        // parsed again below to decide whether Pay Bill appears.
                        TotalRow(
                                "Unpaid Amount :",
                                AppUtils.formatCurrency(order?.pendingAmount ?: "0.00"),
                                isBold = true
                        )
                        HorizontalDivider(
                                modifier = Modifier.padding(vertical = 2.dp),
                                thickness = 0.5.dp,
                                color = Color(0xFFAAAAAA)
                        )
                        // advanceBookingAmount is shown as given and defaults to "0.00" when
                        // missing.
                        TotalRow(
                                "Total Advance :",
                                AppUtils.formatCurrency(order?.advanceBookingAmount ?: "0.00"),
                                isBold = true
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    // ── Action Buttons ──
                    if ((isActiveTab || isFuture) && order != null) {
                        // Buttons are packed toward the end of the row. The surrounding check on
                        // order != null lets the code below read order fields without ?.
                        Row(
                                modifier = Modifier.fillMaxWidth()
                                        .padding(horizontal = 10.dp)
                                        .padding(bottom = 10.dp),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A shared modifier gives every button a 32dp height, and its 6dp
                            // start padding acts as the gap between neighbouring buttons.
                            val btnModifier =
                                    Modifier.height(32.dp)
                                            .padding(
                                                    start = 6.dp
                                            )

                            // The receipt print is offered only on the active tab and never when
                            // isCancelledTab is set, even if both flags are true.
                            if (isActiveTab && !isCancelledTab) {
                                OrangeButton(
                                        text = "Print Order Receipt",
                                        modifier = btnModifier,
                                        onClick = { onPrintOrder() }
                                )
                            }
                            // The kitchen print appears for any paymentStatus other than
                            // "success", including null. On an active, non-cancelled tab it is
                            // therefore never shown together with Complete Order.
                            if (isActiveTab && !isCancelledTab &&
                                            order.paymentStatus != "success"
                            ) {
                                OrangeButton(
                                        text = "Print kitchen Order",
                                        modifier = btnModifier,
                                        onClick = { onPrintKitchenOrder() }
                                )
                            }
                            // The table button appears whenever the action row is shown, and its
                            // label flips on whether tableNumber is null or empty. The click
                            // handler is an OrderDetailAssignTableAction built from the order plus
                            // the dialog flag, scope, snackbar callback, preferences, API and
                            // table list it works with.
                            OrangeButton(
                                    text =
                                            if (order.tableNumber.isNullOrEmpty()) "Assign Table"
                                            else "Shift Table",
                                    modifier = btnModifier,
                                    // The picker is filled from pos_table_numbers.
                                    onClick = OrderDetailAssignTableAction(order, showTableSelectDialog, scope, showSnack, prefs, api, tableList)
                            )

                            // Edit Order does not check the tab flags. It appears on a POS device
                            // for an unpaid order that is accepted, ready or future.
                            if (isPosDevice && !isPaid && (isAccepted || isReady || isFuture)
                            ) {
                                OrangeButton(
                                        text = "Edit Order",
                                        modifier = btnModifier,
                                        onClick = {}
                                )
                            }

                            // Complete Order needs paymentStatus to be exactly "success". It only
                            // raises showCompleteOrderDialog and leaves confirmation to the
                            // caller's dialog.
                            if (isActiveTab && order.paymentStatus == "success") {
                                OrangeButton(
                                        text = "Complete Order",
                                        modifier = btnModifier,
                                        onClick = { showCompleteOrderDialog.value = true }
                                )
                            }

                            // Parsing follows the same rules as the coupon: "12.50" shows Pay
                            // Bill, while "0.00", null or a non-numeric string becomes 0.0 and
                            // hides it.
                            val pendingAmount = order.pendingAmount?.toDoubleOrNull() ?: 0.0
                            if (pendingAmount > 0.0 && isActiveTab) {
                                OrangeButton(
                                        text = "Pay Bill",
                                        modifier = btnModifier,
                                        onClick = { onPayBill() }
                                )
                            }

                            // Show in KDS only raises showOrderKDSDialog, and the caller owns what
                            // that dialog displays.
                            if (isActiveTab) {
                                OrangeButton(
                                        text = "Show in KDS",
                                        modifier = btnModifier,
                                        onClick = { showOrderKDSDialog.value = true }
                                )
                            }

                            // Order Cancel raises showOrderCancelDialog for the whole order,
                            // unlike the per-item remove icon, which goes through
                            // showItemCancelDialog.
                            if (isActiveTab) {
                                OrangeButton(
                                        text = "Order Cancel",
                                        modifier = btnModifier,
                                        onClick = { showOrderCancelDialog.value = true }
                                )
                            }

                            // Any order with items can be ordered again into a new cart.
                            if (!order.item.isNullOrEmpty()) {
                                // onReorder defaults to an empty lambda, so the button does
                                // nothing unless the caller supplies a handler.
                                OrangeButton(text = "Reorder", modifier = btnModifier, onClick = onReorder)
                            }

                            // Only future orders that are not yet accepted get this button, and it
                            // passes onAccept straight through as the click handler.
                            if (!isAccepted && isFuture) {
                                OrangeButton(
                                        text = "Accept Future Order",
                                        modifier = btnModifier,
                                        onClick = onAccept
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
