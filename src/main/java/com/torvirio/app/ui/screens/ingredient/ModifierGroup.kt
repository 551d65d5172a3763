package com.torvirio.app.ui.screens.ingredient

// A group of modifiers (e.g. "Toppings")
data class ModifierGroup(
    val groupId: String,
    val groupName: String, // "Toppings", "Sauce"
    val type: String,
    val minQty: Int = 0,
    val maxQty: Int = 1,
    val freeQty: Int = 0,
    val modifiers: List<ModifierOption>
)
