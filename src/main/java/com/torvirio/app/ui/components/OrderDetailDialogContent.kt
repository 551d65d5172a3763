/*
 * Bundles the order detail dialog's flags, callbacks, shared state holders, coroutine scope,
 * preferences and API client into one object that can be called as a three-argument function
 * taking a ColumnScope, a Composer and an Int. The MutableState fields and the ObjectRef box are
 * references passed in at construction, so their owner and this object share the same holders and
 * each sees what the other writes. The object is handed over wherever a column content lambda of
 * that shape is expected.
 */
package com.torvirio.app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.torvirio.app.data.api.ApiService
import com.torvirio.app.data.model.KdsItemStatus
import com.torvirio.app.data.model.misc.ItemItem
import com.torvirio.app.data.model.misc.MobileOrderItem
import com.torvirio.app.data.preferences.AppPreferences
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Content lambda of the order detail dialog, holding the state and callbacks
// captured from the dialog.
private class OrderDetailDialogContent(
    val isLoading: Boolean,
    val onDismiss: () -> Unit,
    val orderData: MobileOrderItem?,
    val isActiveTab: Boolean,
    val isFuture: Boolean,
    val onWhatsApp: () -> Unit,
    val latestStatus: List<KdsItemStatus>,
    val selectedItemForServeDelegate: MutableState<ItemItem?>,
    val showItemConfirmDialogDelegate: MutableState<Boolean>,
    val selectedItem: Ref.ObjectRef<ItemItem?>,
    val showItemCancelDialogDelegate: MutableState<Boolean>,
    val isCancelledTab: Boolean,
    val onPrintOrder: () -> Unit,
    val onPrintKitchenOrder: () -> Unit,
    val isPosDevice: Boolean,
    val isPaid: Boolean,
    val isAccepted: Boolean,
    val isReady: Boolean,
    val onPayBill: () -> Unit,
    val onAccept: () -> Unit,
    val showTableSelectDialogDelegate: MutableState<Boolean>,
    val scope: CoroutineScope,
    val showSnack: (String, Boolean) -> Unit,
    val prefs: AppPreferences,
    val api: ApiService,
    val tableListDelegate: MutableState<List<String>>,
    val showCompleteOrderDialogDelegate: MutableState<Boolean>,
    val showOrderKDSDialogDelegate: MutableState<Boolean>,
    val showOrderCancelDialogDelegate: MutableState<Boolean>
): Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The arity of 3 passed to Lambda matches these three parameters: the receiving column scope,
     * the Composer, and an Int.
     */
    override fun invoke(
        p1: ColumnScope,
        p2: Composer,
        p3: Int
    ) {

    }

}
