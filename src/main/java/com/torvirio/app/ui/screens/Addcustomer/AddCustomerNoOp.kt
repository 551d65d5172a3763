/*
 * A private lambda that takes no arguments and does nothing.
 */
package com.torvirio.app.ui.screens.Addcustomer

private val AddCustomerNoOp: () -> Unit = {}
