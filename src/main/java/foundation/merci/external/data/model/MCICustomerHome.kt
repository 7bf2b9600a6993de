package foundation.merci.external.data.model

/**
 * The marketplace home of the customer. favorites and popular hold merchant ids; the merchants
 * themselves come in merchants.
 */
data class MCICustomerHome(
    val merchants: List<MCIMerchant>? = null,
    val categories: List<MCIMerchantCategory>? = null,
    val favorites: List<String>? = null,
    val popular: List<String>? = null,
    val issuers: List<MCIIssuer>? = null,
    val support: MCISupport? = null,
    val settings: MCISettings? = null
) {
    /**
     * Favorite merchants in the order of favorites. Ids with no merchant are skipped.
     */
    val favoriteMerchants: List<MCIMerchant>?
        get() = favorites?.mapNotNull { getMerchant(it) }

    val popularMerchants: List<MCIMerchant>?
        get() = popular?.mapNotNull { getMerchant(it) }

    /**
     * Null for a null id or when no merchant has it.
     */
    fun getMerchant(merchantId: String?): MCIMerchant? =
        merchantId?.let { id -> merchants?.firstOrNull { it.id == id } }

    /**
     * Merchants of every subcategory of the category, each once.
     */
    fun getMerchants(category: MCIMerchantCategory): List<MCIMerchant> =
        category.subcategories.orEmpty()
            .flatMap { it.merchants.orEmpty() }
            .distinct()
            .mapNotNull { getMerchant(it) }

    /**
     * Merchants of the subcategory in its order. Empty for a null subcategory.
     */
    fun getMerchants(subCategory: MCIMerchantSubCategory?): List<MCIMerchant> =
        subCategory?.merchants.orEmpty().mapNotNull { getMerchant(it) }

    /**
     * The first category with a subcategory listing the merchant.
     */
    fun getMerchantCategory(merchant: MCIMerchant): MCIMerchantCategory? =
        categories?.firstOrNull { it.getMerchantSubcategories(merchant).isNotEmpty() }

    fun findCategory(type: MCICategoryType): MCIMerchantCategory? =
        categories?.firstOrNull { it.type == type }
}

/**
 * How many items each home section shows. A null home, or one without home settings, gets the
 * defaults of MCISettingsHome.
 */
val MCICustomerHome?.categoriesMaxCount: Int
    get() = this?.settings?.home?.categories ?: MCISettingsHome().categories

val MCICustomerHome?.favoritesMaxCount: Int
    get() = this?.settings?.home?.favorites ?: MCISettingsHome().favorites

val MCICustomerHome?.popularMaxCount: Int
    get() = this?.settings?.home?.popular ?: MCISettingsHome().popular

/**
 * Seconds the customer has to answer the quiz. Without wallet quiz settings it is the default of
 * SettingsQuiz.
 */
val MCICustomerHome?.quizTimerInSeconds: Int
    get() = this?.settings?.wallet?.quiz?.timerInSeconds ?: SettingsQuiz().timerInSeconds
