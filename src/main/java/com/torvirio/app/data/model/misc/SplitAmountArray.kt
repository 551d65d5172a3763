package com.torvirio.app.data.model.misc

/**
 * Entry of a mobile order's split_amount_array. Nothing in the program reads its fields yet.
 */
class SplitAmountArray
