package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * A marketplace category. Its merchants are those of its subcategories.
 */
data class MCIMerchantCategory(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    @SerializedName("image-url")
    val imageUrl: String? = null,
    @SerializedName("banner-url")
    val bannerUrl: String? = null,
    val type: MCICategoryType = MCICategoryType.UNKNOWN,
    val subcategories: List<MCIMerchantSubCategory>? = null
) {
    /**
     * The subcategories listing this merchant, in category order. Empty when none does.
     */
    fun getMerchantSubcategories(merchant: MCIMerchant): List<MCIMerchantSubCategory> =
        subcategories.orEmpty().filter { merchant.id != null && it.merchants.orEmpty().contains(merchant.id) }
}
