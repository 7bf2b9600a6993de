package foundation.merci.external.arch.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModelProvider

/**
 * Base of the app's view model factories: subclasses build their view models in create, with the
 * application at hand.
 */
abstract class BaseViewModelFactory(val application: Application) : ViewModelProvider.Factory
