/*
 * Names two account actions: adding an account and selecting a contact.
 */
package kit.merci.marketplace.state

enum class AccountAction {
    ADD_ACCOUNT,
    SELECT_CONTACT
}
