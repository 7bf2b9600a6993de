// Stand-in for Fotoapparat's FileSaveException, which no registry here serves: the type the app
// catches around saving a photo.
package io.fotoapparat.exception

import java.io.IOException

/** Writing a photo to a file failed. */
class FileSaveException(cause: IOException) : RuntimeException(cause)
