package com.torvirio.app.data.model.menu

/**
 * Entry of Pos_menu_sub_category_list. Nothing in the program reads its fields yet.
 */
class SubCategoryItem
