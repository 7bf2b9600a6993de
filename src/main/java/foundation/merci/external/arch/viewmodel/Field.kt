package foundation.merci.external.arch.viewmodel

/**
 * The form fields a ViewModelAction.DataValidated can name. NONE stands for the whole form.
 */
enum class Field {
    NONE,
    CPF,
    EMAIL,
    PHONE,
    FIRST_NAME,
    LAST_NAME,
    PWD,
    PWD2,
    CODE
}
