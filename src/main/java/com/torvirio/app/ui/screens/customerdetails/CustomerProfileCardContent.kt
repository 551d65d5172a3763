/*
 * Renders a customer's profile card: a header with an initial-letter avatar, the name and phone,
 * then a divider and three labelled rows for email, address and loyalty points. The class holds
 * one CustomerDataItem set at construction, and Content reads its fields on each composition,
 * putting a fallback text in place of any null. Content is a ColumnScope extension, so it can only
 * be called from inside a Column's content lambda.
 */
package com.torvirio.app.ui.screens.customerdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.model.misc.CustomerDataItem
import com.torvirio.app.ui.theme.dividerColor
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily
import com.torvirio.app.ui.theme.textPrimary
import com.torvirio.app.ui.theme.textSecondary

/**
 * The customer reference cannot be reassigned, so showing a different customer needs a new
 * instance.
 */
class CustomerProfileCardContent(
    private val customer: CustomerDataItem
) {
    @Composable
    fun ColumnScope.Content() {
        // Padding is 16dp on all sides, and spacedBy puts 10dp between the header row, the divider
        // and each detail row.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Header row: avatar + name + phone
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Avatar
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(orangeColor.copy(alpha = 0.12f), RoundedCornerShape(24.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    // Uppercases the first character of the name, so "maria" gives "M"; a null or
                    // empty name has no first character, which gives "?".
                    val initial = customer.fullname?.firstOrNull()?.toString()?.uppercase() ?: "?"
                    Text(
                        text = initial,
                        color = orangeColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = robotoFamily
                    )
                }

                // Keeps the avatar circle 12dp away from the name and phone column.
                Spacer(Modifier.width(12.dp))

                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // A null name shows as blank text here, while the avatar above shows "?".
                    Text(
                        text = customer.fullname ?: "",
                        color = textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = robotoFamily
                    )
                    // A null phone number also shows as blank text rather than a placeholder.
                    Text(
                        text = customer.mobile_number ?: "",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontFamily = robotoFamily
                    )
                }
            }

            // Separates the header from the detail rows.
            Divider(color = dividerColor)

            // Detail rows
            DetailRow(Icons.Default.Email, "Email", customer.email_address ?: "-")
            // A missing address shows "-", the same placeholder the email row uses.
            DetailRow(Icons.Default.LocationOn, "Address", customer.address ?: "-")
            // A null reward total shows "0" rather than "-", so a missing total looks like zero
            // points.
            DetailRow(Icons.Default.Stars, "Loyalty Points", customer.total_reward_point ?: "0")
        }
    }
}
