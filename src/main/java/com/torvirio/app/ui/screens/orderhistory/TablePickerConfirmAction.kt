package com.torvirio.app.ui.screens.orderhistory

import androidx.compose.runtime.MutableState

// Confirms the picked table only when one has been selected.
private fun tablePickerConfirmAction(sel: MutableState<String>, onSelected: (String) -> Unit): () -> Unit =
    { if (sel.value.isNotEmpty()) { onSelected(sel.value) } }
