package foundation.merci.external.ui.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Common base of the app's own bottom sheets. Each sheet sets its style, view and behaviour
 * itself.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
