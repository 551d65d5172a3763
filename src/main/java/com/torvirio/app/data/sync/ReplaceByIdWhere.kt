/*
 * Builds an equality condition on one string column, in the shape of a lambda taking a table and
 * an expression builder.
 */
package com.torvirio.app.data.sync

import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.ISqlExpressionBuilder
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder
import org.jetbrains.exposed.sql.Table

// Delete condition: rows whose id column equals the given value.
internal class ReplaceByIdWhere(
    private val idColumn: Column<String>,
    private val idValue: String
) : (Table, ISqlExpressionBuilder) -> Op<Boolean> {
    /**
     * Both arguments are ignored; the condition always compares the column and value fixed at
     * construction.
     */
    override fun invoke(
        p1: Table,
        p2: ISqlExpressionBuilder
    ): Op<Boolean> = with(SqlExpressionBuilder) { idColumn eq idValue }
}
