/*
 * Six constants named for a title resource id, URL, immediate loading, history or wallet origin,
 * and a transaction.
 */
package kit.merci.marketplace.state

enum class WebExtra {
    TITLE_RES_ID,
    URL,
    LOAD_IMMEDIATELY,
    COMING_FROM_HISTORY,
    COMING_FROM_WALLET_ACTIVITY,
    TRANSACTION
}
