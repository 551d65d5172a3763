/*
 * Pairs a group name with the allergy items listed under it.
 */
package com.torvirio.app.data.model.menu

data class AllergyGroup(
	val groupName: String,
	val items: List<AllergiesArrayItem>
)
