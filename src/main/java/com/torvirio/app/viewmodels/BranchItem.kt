/*
 * Pairs a branch id and name with a mutable selection flag that starts false.
 */
package com.torvirio.app.viewmodels

data class BranchItem(
    val branchId: String,
    val branchName: String,
    var isSelected: Boolean = false
)
