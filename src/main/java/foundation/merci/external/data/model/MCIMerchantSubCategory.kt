package foundation.merci.external.data.model

/**
 * merchants holds merchant ids; MCICustomerHome turns them into merchants.
 */
data class MCIMerchantSubCategory(
    val id: String? = null,
    val name: String? = null,
    val merchants: List<String>? = null
)
