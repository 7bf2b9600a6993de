/*
 * Merchant id and name carried by notifications, compared by value.
 */
package merci.notifications.model

data class ParamMerchant(
    val id: String,
    val name: String,
)
