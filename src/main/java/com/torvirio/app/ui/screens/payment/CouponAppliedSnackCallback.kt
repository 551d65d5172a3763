package com.torvirio.app.ui.screens.payment

import androidx.compose.runtime.MutableState

/**
 * Lambda to show "Coupon applied!" snack; the received value is ignored.
 */
internal class CouponAppliedSnackCallback(
    private val snackMsg: MutableState<String>,
    private val snackIsErr: MutableState<Boolean>
) : (Float) -> Unit {
    /**
     * The Float is never read; the snack is always non-error with fixed text.
     */
    override fun invoke(p1: Float) = showSnack(snackMsg, snackIsErr, "Coupon applied!", false)
}
