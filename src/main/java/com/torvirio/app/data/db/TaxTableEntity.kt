/*
 * Holds one tax row as strings; only tax_type and apply_to may be null.
 */
package com.torvirio.app.data.db

data class TaxTableEntity(
   val id: String,
   val tax_name: String,
   val tax_percentage: String,
   val tax_type: String?,
   val is_active: String,
   val apply_to: String?
)
