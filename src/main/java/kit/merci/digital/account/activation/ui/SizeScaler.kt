package kit.merci.digital.account.activation.ui

import io.fotoapparat.parameter.Resolution
import kotlin.math.roundToInt

/** Scales a resolution so that its height becomes 768 px, keeping the aspect ratio. */
internal object SizeScaler : (Resolution) -> Resolution {
    override fun invoke(size: Resolution): Resolution {
        // For example, 1920x1080 scales by 768/1080 ≈ 0.711 to 1365x768, each side rounded to the
        // nearest pixel.
        val scale = 768f / size.height
        val result = Resolution(
            width = (scale * size.width).roundToInt(),
            height = (scale * size.height).roundToInt()
        )
        return result
    }
}
