/*
 * Chooses what MerchantAdapter writes on each row's second line.
 */
package kit.merci.marketplace.screens.categories

enum class MerchantListType {
    Category,
    Popular,
    Favorites,
    SubCategory
}
