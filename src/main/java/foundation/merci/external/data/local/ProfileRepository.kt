package foundation.merci.external.data.local

import android.location.Location
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantCategory
import foundation.merci.external.data.model.MCIMerchantSubCategory

/**
 * What the customer picked on the way through the marketplace, and the last location fix. Kept in
 * memory only: the screens set it before they open the next one, which reads it back.
 */
object ProfileRepository {

    var lastLocation: Location? = null

    var selectedMerchant: MCIMerchant? = null

    var selectedCategory: MCIMerchantCategory? = null

    /**
     * Set before the subcategory's merchant list opens; reading it earlier throws.
     */
    lateinit var selectedSubCategory: MCIMerchantSubCategory
}
