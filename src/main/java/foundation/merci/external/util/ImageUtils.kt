package foundation.merci.external.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

object ImageUtils {

    /**
     * A new bitmap turned clockwise by degrees (negative turns counter-clockwise). A 90 degree
     * turn swaps width and height.
     */
    fun rotateImage(source: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * Degrees to turn the decoded pixels upright, from the file's EXIF orientation: 0f, 90f, 180f
     * or 270f. A file without EXIF data, or that cannot be read, needs no turn.
     */
    fun getRequiredRotation(file: File): Float {
        val orientation = try {
            ExifInterface(file.absolutePath).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: IOException) {
            MerciLogger.debug(exception = e)
            ExifInterface.ORIENTATION_NORMAL
        }
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }
}
