package com.torvirio.app.ui.screens.ingredient

// A single option (e.g. "Cheese")
data class ModifierOption(
    val id: String,
    val name: String,
    val price: Double = 0.0,
    var isSelected: Boolean = false,
    var quantity: Int = 0 // For quantity type
)
