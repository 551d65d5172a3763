/*
 * Wraps a two-argument lambda as a named function object whose invoke passes both arguments to it
 * unchanged.
 */
package com.torvirio.app.data.sync

import org.jetbrains.exposed.sql.Table
import org.jetbrains.exposed.sql.statements.InsertStatement

internal class ReplaceByIdBody(
    private val body: (Table, InsertStatement<Number>) -> Unit
) : (Table, InsertStatement<Number>) -> Unit {
    override fun invoke(p1: Table, p2: InsertStatement<Number>) {
        body(p1, p2)
    }
}
