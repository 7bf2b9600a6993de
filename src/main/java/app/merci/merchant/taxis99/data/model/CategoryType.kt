/*
 * Maps each category id to its small, big and tab drawables, so a Category can pick its icons from
 * its id.
 */
package app.merci.merchant.taxis99.data.model

import androidx.annotation.DrawableRes
import app.merci.ui.resources.R

enum class CategoryType(
    val id: String,
    @DrawableRes val drawableId: Int,
    @DrawableRes val bigDrawableId: Int,
    @DrawableRes val topDrawableId: Int
) {

    /**
     * Both taxi entries share one tab drawable.
     */
    REGULAR_TAXI("regular-taxi", R.drawable.ic_regular, R.drawable.ic_regular_big, R.drawable.ic_top_category_tab),
    TURBO_TAXI("turbo-taxi", R.drawable.ic_turbo, R.drawable.ic_turbo_big, R.drawable.ic_top_category_tab),
    POP_99("pop99", R.drawable.ic_pop99, R.drawable.ic_pop99_big, R.drawable.ic_top_category_tab_black),
    TOP_99("top99", R.drawable.ic_top99, R.drawable.ic_top99_big, R.drawable.ic_top_category_tab_top99);

    companion object {

        /**
         * Linear search by exact id; a null or unmatched id returns null.
         */
        fun fromId(id: String?) = values().firstOrNull { it.id == id }

    }

}
