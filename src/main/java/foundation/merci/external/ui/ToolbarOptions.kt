package foundation.merci.external.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import foundation.merci.external.R

/**
 * How a screen sets up its toolbar. Each with* call returns a new copy, so callers keep the
 * result. A non-null titleString wins over titleId; the default title is empty.
 */
data class ToolbarOptions(
    @StringRes val titleId: Int = R.string.toolbar_empty_title,
    val titleString: String? = null,
    @DrawableRes val backDrawableId: Int? = null,
    val finishOnNavigationClick: Boolean = false,
    val displayHomeAsUpIndicatorEnabled: Boolean = true,
    val displayShowTitleEnabled: Boolean = true
) {

    fun withTitleId(@StringRes titleId: Int) = copy(titleId = titleId)

    fun withTitleString(titleString: String?) = copy(titleString = titleString)

    fun withBackDrawableId(@DrawableRes backDrawableId: Int) = copy(backDrawableId = backDrawableId)

    fun withFinishOnNavigationClick(finish: Boolean) = copy(finishOnNavigationClick = finish)

    fun withDisplayHomeAsUpIndicatorEnabled(enabled: Boolean) = copy(displayHomeAsUpIndicatorEnabled = enabled)
}
