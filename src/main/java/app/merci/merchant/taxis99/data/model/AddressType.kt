package app.merci.merchant.taxis99.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.merci.generated.ids.DrawableIds
import app.merci.generated.ids.StringRes2
import java.util.Locale

enum class AddressType(
    @DrawableRes val iconResId: Int,
    @StringRes
    val addTitleResId: Int,
    @StringRes
    val shortTitleResId: Int,
    @StringRes val descResId: Int
) {
    HOME(
        DrawableIds.home_icon,
        StringRes2.add_home_title,
        StringRes2.home_short_title,
        StringRes2.home_description
    ),
    COMPANY(
        DrawableIds.company_icon,
        StringRes2.add_company_title,
        StringRes2.company_short_title,
        StringRes2.company_description
    );

    /**
     * The lowercased constant name, such as "home" or "company", so renaming a constant changes
     * its id.
     */
    val id: String
        get() = this.name.lowercase(Locale.getDefault())
}
