package kit.merci.components.forms.ui

/**
 * Masks for MaskedTextInputEditText. Each # takes one letter or digit and the other characters
 * are shown as they stand; getRawText gives back only what fills the # slots.
 */
enum class MaskType(val value: String) {
    CPF("###.###.###-##"),
    PHONE("(##) #####-####"),
    ZIPCODE("#####-###")
}
