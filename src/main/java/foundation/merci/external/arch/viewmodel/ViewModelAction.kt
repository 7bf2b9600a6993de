package foundation.merci.external.arch.viewmodel

/**
 * One-off actions a view model sends to its screen.
 */
sealed class ViewModelAction {

    /**
     * A field (or the whole form, with Field.NONE) was checked. initiatedByUser tells whether the
     * user asked for the check, so the screen knows whether to show the error.
     */
    class DataValidated(val initiatedByUser: Boolean, val field: Field = Field.NONE) : ViewModelAction()

    class Started : ViewModelAction()

    class Success : ViewModelAction()

    class Finished : ViewModelAction()

    class Error(val error: Throwable) : ViewModelAction()
}
