/*
 * Lists the saved address kinds, each tied to an icon, three text resources and a lowercase id.
 */
package app.merci.merchant.taxis99.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.merci.generated.ids.DrawableIds
import app.merci.generated.ids.TaxiStrings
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
        TaxiStrings.add_home_title,
        TaxiStrings.home_short_title,
        TaxiStrings.home_description
    ),
    COMPANY(
        DrawableIds.company_icon,
        TaxiStrings.add_company_title,
        TaxiStrings.company_short_title,
        TaxiStrings.company_description
    );

    /**
     * Lowercases the constant name with the device locale, so HOME gives "home" and COMPANY gives
     * "company".
     */
    val id: String
        get() = this.name.lowercase(Locale.getDefault())
}
