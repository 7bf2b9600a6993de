/*
 * Pairs an amount string with a title that may be null.
 */
package foundation.merci.external.data.model

data class AmountItem(
    val amount: String,
    val title: String?
)
