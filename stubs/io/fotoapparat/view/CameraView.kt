// Stand-in for Fotoapparat's preview view, which no registry here serves: a plain FrameLayout
// (nothing is ever previewed, as there is no camera), inflatable from layouts.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
