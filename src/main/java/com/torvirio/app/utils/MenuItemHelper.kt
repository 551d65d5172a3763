/*
 * Turns a menu item's ingredient and allergy data into the groups and options a customize screen
 * works with, decides whether that screen is needed, and writes the chosen options back out as
 * JSON arrays. toModifierGroups reads the required, optional and included ingredient lists and
 * makes one ModifierGroup per entry, filling its options through one of two private mappers.
 * buildModifierArray later looks up each selected group's type by groupId in those same groups to
 * set the modifier type and chargeable flag. The object holds no state, so its functions can be
 * called in any order.
 */
package com.torvirio.app.utils

import com.torvirio.app.data.model.menu.AllergiesArrayItem
import com.torvirio.app.data.model.menu.AllergyGroup
import com.torvirio.app.data.model.menu.MenuDataItem
import com.torvirio.app.data.model.menu.ModifireArrayItem
import com.torvirio.app.ui.screens.ingredient.ModifierGroup
import com.torvirio.app.ui.screens.ingredient.ModifierOption

object MenuItemHelper {

    /** Open price: the item's price flag is "Y". */
    fun isOpenPrice(item: MenuDataItem): Boolean = item.priceFlag == "Y"

    /** True when all ingredient lists and the allergy list are empty. */
    fun hasNoModifiers(item: MenuDataItem): Boolean {
        // A null list counts as empty and null entries are dropped, so a list holding only nulls
        // also counts as empty.
        val included = item.includedIngredient.orEmpty().filterNotNull()
        val required = item.requiredIngredient.orEmpty().filterNotNull()
        val optional = item.optionalIngredient.orEmpty().filterNotNull()
        return included.isEmpty() && required.isEmpty() && optional.isEmpty() &&
            item.allergiesAdd.isEmpty()
    }

    /** True when the item has more than one size variant. */
    fun hasMultipleSizes(item: MenuDataItem): Boolean = (item.size?.size ?: 0) > 1

    /** True when the item needs the customize screen before adding to cart. */
    fun needsCustomization(item: MenuDataItem): Boolean =
        !hasNoModifiers(item) || isOpenPrice(item) || hasMultipleSizes(item)

    /**
     * Groups come out required first, then optional, then included, each in source order, with no
     * merging of equal groupIds. For example, a required entry with minVale "0" and maxVale "abc"
     * gets minQty 1 by coercion and maxQty 1 by the fallback.
     */
    fun toModifierGroups(item: MenuDataItem): List<ModifierGroup> {
        val groups = mutableListOf<ModifierGroup>()

        item.requiredIngredient.orEmpty().filterNotNull().forEach { ing ->
            groups.add(
                ModifierGroup(
                    groupId = ing.modifierGroupId ?: "",
                    groupName = ing.modifierGroupName ?: "Required",
                    type = "required",
                    minQty = ing.minVale?.toIntOrNull()?.coerceAtLeast(1) ?: 1,
                    maxQty = ing.maxVale?.toIntOrNull()?.coerceAtLeast(1) ?: 1,
                    freeQty = ing.freeModifier?.toIntOrNull() ?: 0,
                    modifiers = toModifierOptions(ing.modifireArray)
                )
            )
        }

        // Optional groups never set a minimum. A missing or non-numeric maxVale gives 99, while
        // "0" or a negative value becomes 1.
        item.optionalIngredient.orEmpty().filterNotNull().forEach { ing ->
            groups.add(
                ModifierGroup(
                    groupId = ing.modifierGroupId ?: "",
                    groupName = ing.modifierGroupName ?: "Optional",
                    type = "optional",
                    minQty = 0,
                    maxQty = ing.maxVale?.toIntOrNull()?.coerceAtLeast(1) ?: 99,
                    freeQty = ing.freeModifier?.toIntOrNull() ?: 0,
                    modifiers = toModifierOptions(ing.modifireArray)
                )
            )
        }

        // Included groups use the included mapper, so a non-empty option list always starts with
        // exactly one option selected.
        item.includedIngredient.orEmpty().filterNotNull().forEach { ing ->
            groups.add(
                ModifierGroup(
                    groupId = ing.modifierGroupId ?: "",
                    groupName = ing.modifierGroupName ?: "Included",
                    type = "included",
                    minQty = 0,
                    maxQty = ing.maxVale?.toIntOrNull()?.coerceAtLeast(1) ?: 99,
                    freeQty = ing.freeModifier?.toIntOrNull() ?: 0,
                    modifiers = toIncludedModifierOptions(ing.modifireArray)
                )
            )
        }

        return groups
    }

    /** Build the modifier_array JSONArray from current modifier selection state. */
    fun buildModifierArray(
        selectedModifiers: Map<String, List<ModifierOption>>,
        groups: List<ModifierGroup>
    ): org.json.JSONArray {
        val arr = org.json.JSONArray()
        // With duplicate groupIds the last group's type wins. Groups with no id all share the ""
        // key.
        val groupTypeMap = groups.associateBy({ it.groupId }, { it.type })
        for ((groupId, options) in selectedModifiers) {
            // A selection whose groupId matches no group is treated as optional, so its options
            // are marked chargeable.
            val type = groupTypeMap[groupId] ?: "optional"
            val modifierType = when (type) {
                "required" -> "Required"
                "included" -> "Included"
                else -> "Optional"
            }
            for (opt in options.filter { it.isSelected }) {
                // A selected option with quantity 0 is still sent with quantity 1, and the same
                // value goes into both mod_qty and quantity.
                val qty = opt.quantity.coerceAtLeast(1)
                arr.put(org.json.JSONObject().apply {
                    put("modifire_id", opt.id)
                    put("modifier_type", modifierType)
                    put("mod_qty", qty)
                    put("quantity", qty)
                    put("modifire_group_id", groupId)
                    put("modifier_name", opt.name)
                    put("price", opt.price)
                    // Required and optional add-ons are charged; an included option is part of
                    // the item's price.
                    put("is_chargeable", if (type == "included") "N" else "Y")
                })
            }
        }
        return arr
    }

    /** Build the allergies JSONArray from the selected AllergiesArrayItem list. */
    fun buildAllergyArray(allergies: List<AllergiesArrayItem>): org.json.JSONArray {
        val arr = org.json.JSONArray()
        // Only allergies flagged as selected are written. An empty input or no selection gives an
        // empty array.
        for (item in allergies.filter { it.isSelect }) {
            arr.put(org.json.JSONObject().apply {
                put("id", item.AllergiesId)
                put("name", item.AllergiesName)
            })
        }
        return arr
    }

    /** Standard modifiers (required / optional).
     *  Quantity defaults to 1 for set_default == "Y", else 0. */
    private fun toModifierOptions(
        list: List<ModifireArrayItem?>?,
        defaultSelected: Boolean = false
    ): List<ModifierOption> =
        list.orEmpty()
            .filterNotNull()
            .map { mod ->
                val isDefault = defaultSelected || mod.set_default == "Y"
                // The id falls back from modifierId to id to "". A default option starts selected
                // with quantity 1, and any other starts unselected with 0.
                ModifierOption(
                    id = mod.modifierId ?: mod.id ?: "",
                    name = mod.modifireName ?: "",
                    price = mod.modifirePrice?.toDoubleOrNull() ?: 0.0,
                    isSelected = isDefault,
                    quantity = if (isDefault) 1 else 0
                )
            }

    /** Included ingredients:
     *  If any have set_default == "Y", the first such one gets quantity 1 and the rest get 0.
     *  Otherwise the first gets quantity 1 and the rest get 0. */
    private fun toIncludedModifierOptions(list: List<ModifireArrayItem?>?): List<ModifierOption> {
        val items = list.orEmpty().filterNotNull()
        // indexOfFirst returns -1 when no entry is a default, and the coercion turns that into 0.
        // For example, set_default values [N, Y, Y] select only index 1, [N, N] select index 0,
        // and an empty list yields no options.
        val defaultIndex = items.indexOfFirst { it.set_default == "Y" }.coerceAtLeast(0)
        return items.mapIndexed { index, mod ->
            val isDefault = index == defaultIndex
            ModifierOption(
                id = mod.modifierId ?: mod.id ?: "",
                name = mod.modifireName ?: "",
                price = mod.modifirePrice?.toDoubleOrNull() ?: 0.0,
                isSelected = isDefault,
                quantity = if (isDefault) 1 else 0
            )
        }
    }

    /**
     * Allergies whose group name is null or empty are dropped. The groups keep the order in which
     * each name first appears, because groupBy preserves insertion order.
     */
    fun toAllergyGroups(item: MenuDataItem): List<AllergyGroup> {
        return item.allergiesAdd
            .groupBy { it.group_names ?: "" }
            .filterKeys { key -> key.isNotEmpty() }
            .map { (groupName, allergies) ->
                AllergyGroup(groupName = groupName, items = allergies)
            }
    }
}
