/*
 * Extension on PaymentViewModel whose empty body changes no state.
 */
package com.torvirio.app.viewmodels

internal fun PaymentViewModel.noOpCustomersUpdate() { }
