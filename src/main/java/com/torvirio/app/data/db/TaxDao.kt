/*
 * Copies TaxTableEntity objects to and from the tax table through Exposed: insertAll upserts rows
 * by id, getAll reads every row, and deleteAll empties the table. Each call runs in its own
 * transaction.
 */
package com.torvirio.app.data.db

import org.jetbrains.exposed.sql.ResultRow
import org.jetbrains.exposed.sql.deleteAll
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.jetbrains.exposed.sql.upsert

object TaxDao {

    fun insertAll(items: List<TaxTableEntity>) {
        // All rows go into one transaction, so a failure rolls back the whole batch. When an id
        // repeats, its last values are kept.
        transaction {
            items.forEach { t ->
                TaxTable.upsert {
                    it[id] = t.id
                    it[tax_name] = t.tax_name
                    it[tax_percentage] = t.tax_percentage
                    it[tax_type] = t.tax_type
                    it[is_active] = t.is_active
                    it[apply_to] = t.apply_to
                }
            }
        }
    }

    fun getAll(): List<TaxTableEntity> = transaction {
        TaxTable.selectAll().map { it.toTaxEntity() }
    }

    /**
     * Returns the count of removed rows.
     */
    fun deleteAll(): Int = transaction {
        TaxTable.deleteAll()
    }

    /**
     * tax_type and apply_to may come back null, and tax_percentage is returned unchanged as its
     * stored text.
     */
    private fun ResultRow.toTaxEntity() = TaxTableEntity(
        id = this[TaxTable.id],
        tax_name = this[TaxTable.tax_name],
        tax_percentage = this[TaxTable.tax_percentage],
        tax_type = this[TaxTable.tax_type],
        is_active = this[TaxTable.is_active],
        apply_to = this[TaxTable.apply_to]
    )
}
