/*
 * Applies a requested quantity to one modifier option within its group. Each other selected option
 * counts at least 1. The request is clamped to what remains under maxQty, and a new map is
 * assigned so readers of the state see the change.
 */
package com.torvirio.app.ui.screens.ingredient

import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

internal class ModifierQuantityChange(
    private val groupModifiers: List<ModifierOption>,
    private val group: ModifierGroup,
    private val globalIdx: Int,
    private val modifierOpt: ModifierOption,
    private val selectedModifiers: MutableState<Map<String, List<ModifierOption>>>,
) : (Int) -> Unit {
    override fun invoke(newQty: Int) {
        // Cap the new quantity so the group's total never exceeds maxQty
        val currentTotal = groupModifiers
            .filter { it.id != modifierOpt.id }
            .sumOf { if (it.isSelected) it.quantity.coerceAtLeast(1) else 0 }
        // For example, with maxQty 3, other options totalling 2 and a request of 5, the result is
        // 1. If the others total 4, the result is 0 and the option is deselected.
        val cappedQty = newQty.coerceAtMost(maxOf(0, group.maxQty - currentTotal))
        val updated = groupModifiers.toMutableList()
        updated[globalIdx] = modifierOpt.copy(isSelected = cappedQty > 0, quantity = cappedQty)
        val map = selectedModifiers.value.toMutableMap()
        map[group.groupId] = updated
        selectedModifiers.value = map
    }
}
