// Stand-in for Fotoapparat's camera parameters (io.fotoapparat.parameter), which no registry here
// serves: only Resolution (width, height, area) and ScaleType.CenterCrop, which the app uses.
package io.fotoapparat.parameter

/** A picture or preview size in pixels. */
data class Resolution(
    @JvmField val width: Int,
    @JvmField val height: Int
) {
    /** Width times height, in pixels. */
    val area: Int
        get() = width * height
}

/** How the preview fills its view. */
enum class ScaleType {
    CenterCrop
}
