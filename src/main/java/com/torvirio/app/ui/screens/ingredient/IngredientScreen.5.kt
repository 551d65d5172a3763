package com.torvirio.app.ui.screens.ingredient

import androidx.compose.runtime.MutableState
import com.torvirio.app.data.model.menu.AllergiesArrayItem

fun readSelectedModifiers(selectedModifiers: MutableState<Map<String, List<ModifierOption>>>): Map<String, List<ModifierOption>> = selectedModifiers.value

fun writeSelectedModifiers(selectedModifiers: MutableState<Map<String, List<ModifierOption>>>, value: Map<String, List<ModifierOption>>) { selectedModifiers.value = value }

private fun readItemNote(itemNote: MutableState<String>): String = itemNote.value

private fun writeItemNote(itemNote: MutableState<String>, value: String) { itemNote.value = value }

fun readValidationError(validationError: MutableState<String>): String = validationError.value

private fun writeValidationError(validationError: MutableState<String>, value: String) { validationError.value = value }

fun readAllergySelections(allergySelections: MutableState<List<AllergiesArrayItem>>): List<AllergiesArrayItem> = allergySelections.value

fun writeAllergySelections(allergySelections: MutableState<List<AllergiesArrayItem>>, value: List<AllergiesArrayItem>) { allergySelections.value = value }

fun readActiveTab(activeTab: MutableState<String>): String = activeTab.value

fun writeActiveTab(activeTab: MutableState<String>, value: String) { activeTab.value = value }

// Checks the required and included modifier groups; on the first failing group it stores a
// message in the validation error state and returns false, otherwise clears the error.
private fun validate(modifierGroups: List<ModifierGroup>, selectedModifiers: MutableState<Map<String, List<ModifierOption>>>, validationError: MutableState<String>): Boolean {
    for (group in modifierGroups) {
        if (group.type == "required") {
            val selected = readSelectedModifiers(selectedModifiers)[group.groupId]
            // A group with no entry in the map counts as zero. With minQty 2, two options of
            // quantity 1 pass, and minQty 0 can never fail.
            val totalQty = selected?.sumOf { it.quantity } ?: 0
            if (totalQty < group.minQty) {
                writeValidationError(validationError, "Please select at least ${group.minQty} required modifier from '${group.groupName}'")
                // Returning here leaves later groups unchecked, so the message always names the
                // first failing group in list order.
                return false
            }
        }
        if (group.type == "included") {
            val selected = readSelectedModifiers(selectedModifiers)[group.groupId]
            // Included groups ignore quantity and minQty. Only options flagged isSelected count,
            // so a group whose entries are all unselected still fails.
            val selectedCount = selected?.count { it.isSelected } ?: 0
            if (selectedCount == 0) {
                writeValidationError(validationError, "Please choose an option for '${group.groupName}'")
                return false
            }
        }
    }
    // An empty string means no error. Groups of any other type are never checked.
    writeValidationError(validationError, "")
    return true
}

private fun readExpanded(expanded: MutableState<Boolean>): Boolean = expanded.value

fun writeExpanded(expanded: MutableState<Boolean>, value: Boolean) { expanded.value = value }
