package com.torvirio.app.data.model.misc

/**
 * Line of pos_view_placed_order. Nothing in the program reads its fields yet.
 */
class PlacedOrderItem
