// Stand-in for Fotoapparat's CameraException, which no registry here serves: the error the
// camera error callback receives (here: that no camera device exists).
package io.fotoapparat.exception.camera

class CameraException(message: String) : RuntimeException(message)
