package foundation.merci.external.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The view model FoundationViewModelFactory builds. It holds no state of its own.
 */
class NavigationViewModel : ViewModel()
