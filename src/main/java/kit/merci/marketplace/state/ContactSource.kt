/*
 * Names a contact source, either none or the phone; UiState.Toggle accepts one.
 */
package kit.merci.marketplace.state

enum class ContactSource {
    NONE, PHONE
}
