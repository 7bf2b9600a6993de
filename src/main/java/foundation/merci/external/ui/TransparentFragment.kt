package foundation.merci.external.ui

import androidx.fragment.app.Fragment
import foundation.merci.external.R

/**
 * An empty, see-through screen. Navigation graphs start on it when the flow's first real step is
 * a dialog or a sheet, so the screen below stays in sight.
 */
open class TransparentFragment : Fragment(R.layout.foundation_fragment_transparent)
