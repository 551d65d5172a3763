/*
 * Renders the body of a payment summary: a title bar with a close button, a bordered breakdown of
 * amounts, and a Proceed button. Every figure arrives as a string, goes through
 * AppUtils.formatCurrency, and is drawn by AmountRow. The composable holds no state of its own, so
 * it redraws entirely from its arguments and only decides which rows appear. The two callbacks are
 * wired to the close icon and the Proceed button.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.utils.AppUtils

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content.
 */
@Composable
internal fun ColumnScope.PayableAmountColumnContent(
    onCheckout: () -> Unit,
    onDismiss: () -> Unit,
    cartTotal: String,
    promo: String,
    discount: String,
    tax: String,
    orderType: String,
    delivery: String,
    totalBill: String,
    paid: String,
    unpaid: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The title is centered across the full Box width while the icon sits at CenterEnd, so
            // the icon does not push the title off center.
            Text(
                "Payable Amount", modifier = Modifier.align(Alignment.Center),
                fontSize = 20.sp, fontWeight = FontWeight.Bold
            )
            IconButton(
                onClick = { onDismiss() },
                modifier = Modifier.align(Alignment.CenterEnd)
            ) {
                Icon(Icons.Default.Close, null)
            }
        }
        HorizontalDivider(Modifier.padding(vertical = 12.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.LightGray)
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only this row passes an explicit color; the other rows use whatever AmountRow does
            // by default.
            AmountRow(
                "Cart Total", AppUtils.formatCurrency(cartTotal),
                Color(0xFFFF6A00)
            )
            // At most one of Coupon Code or Discount is shown, and promo wins. For example, promo
            // "5" with discount "3" shows only Coupon Code. isNotEmpty is checked first, so an
            // empty string never reaches toFloat, and zero or negative values hide the row.
            if (promo.isNotEmpty() && promo.toFloat() > 0)
                AmountRow("Coupon Code", AppUtils.formatCurrency(promo))
            else if (discount.isNotEmpty() && discount.toFloat() > 0)
                AmountRow("Discount", AppUtils.formatCurrency(discount))
            AmountRow("Tax", AppUtils.formatCurrency(tax))
            // The Delivery Cost row always appears. Any orderType other than exactly "Delivery"
            // (case-sensitive) shows zero and ignores the delivery argument.
            if (orderType == "Delivery")
                AmountRow(
                    "Delivery Cost",
                    AppUtils.formatCurrency(delivery)
                )
            else
                AmountRow(
                    "Delivery Cost",
                    AppUtils.formatCurrency("0")
                )

            // These three rows show the caller's values as given and are not recomputed from the
            // rows above.
            AmountRow("Total Bill", AppUtils.formatCurrency(totalBill))
            AmountRow("Paid", AppUtils.formatCurrency(paid))
            AmountRow("Unpaid", AppUtils.formatCurrency(unpaid))
        }
        Spacer(Modifier.height(22.dp))
        // align(CenterHorizontally) centers the button even though the outer Column aligns its
        // children to Start.
        Button(
            onClick = { onCheckout() },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(170.dp)
                .height(46.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = orangeColor)
        ) { Text("Proceed", fontWeight = FontWeight.Bold) }
    }
}
