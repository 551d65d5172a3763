/*
 * Renders the form body of an add-customer dialog, with fields for name, country code, mobile
 * number and optional email, plus Cancel and Save buttons. All field values and error texts live
 * in MutableState objects owned by the caller, so this composable only reads and writes them, and
 * the caller can prefill or reset them. Edits to the name and mobile fields are checked as they
 * are typed. Save checks again and calls onSave only when every check passes, while Cancel only
 * calls onDismiss.
 */
package com.torvirio.app.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.torvirio.app.ui.theme.OrangeColor
import com.torvirio.app.ui.theme.RobotoFamily
import com.torvirio.app.ui.theme.TextPrimary

/**
 * An empty string in nameErrorState or mobileErrorState means no error. Any non-empty text marks
 * that field as in error, shows the text under it, and blocks Save.
 */
@Composable
internal fun AddCustomerDialogCardContent(
    nameState: MutableState<String>,
    nameErrorState: MutableState<String>,
    countryCodeState: MutableState<String>,
    mobileState: MutableState<String>,
    mobileErrorState: MutableState<String>,
    emailState: MutableState<String>,
    onDismiss: () -> Unit,
    onSave: (name: String, phone: String, email: String?, countryCode: String) -> Unit
) {
    Column(modifier = Modifier.padding(24.dp)) {
        Text(
            text = "Add New Customer",
            fontFamily = RobotoFamily,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            color = TextPrimary
        )
        Spacer(Modifier.height(16.dp))

        // Customer Name — required, max 50 chars
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { v: String ->
                if (v.length <= 50) {
                    // Accepting the edit and clearing the error together means a later valid
                    // keystroke removes a message left by an earlier rejected one.
                    nameState.value = v
                    nameErrorState.value = ""
                } else {
                    // An edit that would make the name 51 characters or more, such as a long
                    // paste, is dropped and the field keeps its previous value. The message stays
                    // until the next accepted edit.
                    nameErrorState.value = "Maximum 50 characters allowed"
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Customer Name *") },
            isError = nameErrorState.value.isNotEmpty(),
            supportingText = if (nameErrorState.value.isNotEmpty()) {
                { Text(nameErrorState.value, color = MaterialTheme.colorScheme.error) }
            } else null,
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = com.torvirio.app.ui.theme.OrangeColor,
                focusedLabelColor = com.torvirio.app.ui.theme.OrangeColor
            )
        )
        Spacer(Modifier.height(10.dp))

        // The code field has a fixed width of 80dp, and the mobile field's weight lets it take the
        // remaining width of the row.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Country Code
            OutlinedTextField(
                value = countryCodeState.value,
                onValueChange = { v: String -> countryCodeState.value = v },
                modifier = Modifier.width(80.dp),
                label = { Text("Code") },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = com.torvirio.app.ui.theme.OrangeColor
                )
            )

            // Mobile Number — max 15 digits, must be digits only
            OutlinedTextField(
                value = mobileState.value,
                onValueChange = { v: String ->
                    val digits = v.filter { it.isDigit() }
                    if (digits.length <= 15) {
                        // Non-digits are removed before the length check. For example, "+1 (555)
                        // 010" is stored as "1555010", so a plus sign is never kept here. A result
                        // longer than 15 digits is dropped entirely, leaving the old value and
                        // setting the message below.
                        mobileState.value = digits
                        mobileErrorState.value = ""
                    } else {
                        mobileErrorState.value = "Max 15 digits allowed"
                    }
                },
                modifier = Modifier.weight(1f),
                label = { Text("Mobile *") },
                isError = mobileErrorState.value.isNotEmpty(),
                supportingText = if (mobileErrorState.value.isNotEmpty()) {
                    { Text(mobileErrorState.value, color = MaterialTheme.colorScheme.error) }
                } else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = com.torvirio.app.ui.theme.OrangeColor
                )
            )
        }

        // The email and country code fields accept any text as typed. Neither is checked here or
        // on Save.
        Spacer(Modifier.height(10.dp))
        // Email (optional)
        OutlinedTextField(
            value = emailState.value,
            onValueChange = { v: String -> emailState.value = v },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Email (Optional)") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = com.torvirio.app.ui.theme.OrangeColor
            )
        )

        Spacer(Modifier.height(20.dp))
        // Both buttons have weight 1f, so they split the row width equally after the 10dp gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp)
            ) { Text("Cancel") }
            // Existing error messages are checked first and return without changing anything, so a
            // message left by a rejected edit blocks Save until the field is edited again. The
            // required checks then run in order (name, then mobile), and only the first failure is
            // reported per click.
            Button(
                onClick = {
                    // Block save if there are any existing errors
                    if (nameErrorState.value.isNotEmpty() || mobileErrorState.value.isNotEmpty()) return@Button
                    // Also check name length at save time
                    val trimmedName = nameState.value.trim()
                    if (trimmedName.isEmpty()) {
                        // The name is trimmed before the empty check, so a name of only spaces
                        // counts as missing.
                        nameErrorState.value = "Customer name is required"
                        return@Button
                    }
                    if (trimmedName.length > 50) {
                        // Typing already limits the stored name to 50 characters, so this check
                        // only matters if the caller puts a longer value into nameState directly.
                        nameErrorState.value = "Maximum 50 characters allowed"
                        return@Button
                    }
                    if (mobileState.value.trim().isEmpty()) {
                        // onSave receives the trimmed name but the mobile value as stored. The
                        // email is passed as null only when it is exactly empty, so an email of
                        // only spaces is still passed as text.
                        mobileErrorState.value = "Mobile number is required"
                        return@Button
                    }
                    onSave(trimmedName, mobileState.value, emailState.value.ifEmpty { null }, countryCodeState.value)
                },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = OrangeColor)
            ) { Text("Save") }
        }
    }
}
