// Stand-in for Fotoapparat's CameraConfiguration, which no registry here serves: only the
// pictureResolution selector, the one setting the app passes.
package io.fotoapparat.configuration

import io.fotoapparat.selector.ResolutionSelector

data class CameraConfiguration(
    val pictureResolution: ResolutionSelector
)
