/*
 * Renders the body of a serving-size picker dialog: a header with the product name and a
 * description stripped of HTML, a prompt, a scrollable size list and a Select button.
 * SizeSelectionLazyContent builds the list from both size lists and the two selection states
 * passed in. The same two states decide whether the button is enabled, and SizeSelectionConfirm
 * handles the button's click with those states and the onSizeSelected and onDismiss callbacks. The
 * states come from the caller as MutableState, so this class holds no selection of its own.
 */
package com.torvirio.app.ui.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.torvirio.app.data.db.MenuServingSizeEntity
import com.torvirio.app.data.model.menu.SizeItem
import com.torvirio.app.ui.theme.orangeColor
import com.torvirio.app.ui.theme.robotoFamily

/**
 * There are two parallel size sources, MenuServingSizeEntity rows and SizeItem models, each with
 * its own selection state. Which one governs the button depends on whether sizeOffList is empty.
 */
internal class SizeSelectionDialogContent(
    private val productDescription: String?,
    private val productName: String,
    private val sizeOffList: List<MenuServingSizeEntity>,
    private val sizeList: List<SizeItem>,
    private val selectedOffSize: MutableState<MenuServingSizeEntity?>,
    private val selectedSize: MutableState<SizeItem?>,
    private val onSizeSelected: (SizeItem?, MenuServingSizeEntity?) -> Unit,
    private val onDismiss: () -> Unit
) {
    /**
     * The invoke operator lets a built instance be called like a composable function, as
     * content().
     */
    @Composable
    operator fun invoke() {
        // The LazyColumn below has weight(1f) inside this Column, so it takes the height left over
        // by the fixed-size children and the button stays below it.
        Column(modifier = Modifier.padding(6.dp)) {
            // Product name
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // This is the Row's only child and its weight(1f) fills the row, so SpaceBetween
                // has nothing to spread out.
                Text(
                    text = productName,
                    color = Color.Black,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = robotoFamily,
                    modifier = Modifier.weight(1f)
                )
            }

            // Product description with HTML tags and non-breaking spaces stripped
            if (!productDescription.isNullOrBlank()) {
                // isNullOrBlank above smart-casts productDescription to non-null here. Tags are
                // removed first, then &nbsp; becomes a space, and trim runs last so spaces
                // produced at the edges are dropped too. For example,
                // "<p>Rich&nbsp;sauce&nbsp;</p>" becomes "Rich sauce". Other HTML entities are
                // left as they are.
                val plainDesc = productDescription
                    .replace(Regex("<[^>]*>"), "")
                    .replace("&nbsp;", " ")
                    .trim()
                // If the description held only tags or &nbsp;, plainDesc is empty and this Text
                // still takes its padding.
                Text(
                    text = plainDesc,
                    color = Color.Black,
                    fontSize = 11.sp,
                    fontFamily = robotoFamily,
                    modifier = Modifier
                        .padding(top = 2.dp, end = 8.dp)
                )
            }

            // The product name appears a second time here, smaller and indented, directly above
            // the divider.
            Text(
                text = productName,
                color = Color.Black,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFamily,
                modifier = Modifier
                    .padding(start = 9.dp, top = 5.dp)
            )
            Divider(
                modifier = Modifier.padding(top = 4.dp),
                thickness = 1.5.dp,
                color = Color.Gray
            )
            Text(
                text = "Please select any one serving size",
                color = Color.Black,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = robotoFamily,
                modifier = Modifier.padding(start = 6.dp, top = 1.dp)
            )

            // Size list
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 0.dp, vertical = 5.dp),
                content = SizeSelectionLazyContent(sizeOffList, sizeList, selectedOffSize, selectedSize)
            )

            // Selection button
            Spacer(modifier = Modifier.height(30.dp))
            // Reading .value during composition makes this line recompose when either selection
            // changes. When sizeOffList has entries, only selectedOffSize counts. For example,
            // with two entries in sizeOffList, a SizeItem chosen and no entity chosen, the button
            // stays disabled.
            val isButtonEnabled = if (sizeOffList.isNotEmpty()) selectedOffSize.value != null else selectedSize.value != null
            // The onClick argument is a SizeSelectionConfirm instance, so that type must be usable
            // as a () -> Unit. Its arguments put selectedSize last, after the callbacks.
            Button(
                onClick = SizeSelectionConfirm(
                    sizeOffList,
                    selectedOffSize,
                    onSizeSelected,
                    onDismiss,
                    selectedSize
                ),
                enabled = isButtonEnabled,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = orangeColor),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(38.dp),
                content = { Text(text = "Select") }
            )
        }
    }
}
