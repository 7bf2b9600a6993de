// Stand-in for Fotoapparat's results (io.fotoapparat.result), which no registry here serves: only
// PhotoResult.saveToFile / toBitmap, PendingResult.whenAvailable / whenDone, WhenDoneListener and
// BitmapPhoto, which the app uses. The photo is the image file the camera stand-in holds
// (Fotoapparat.pictureFile): saveToFile copies its bytes, toBitmap decodes and scales it. Without
// one, every pending result delivers null (as Fotoapparat does when the capture or the save fails).
// Results are delivered on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import io.fotoapparat.parameter.Resolution
import java.io.File

/** A decoded photo and how many degrees it must be rotated to be upright. */
data class BitmapPhoto(
    @JvmField val bitmap: Bitmap,
    @JvmField val rotationDegrees: Int
)

interface WhenDoneListener<in T> {
    fun whenDone(it: T?)
}

/** A result that arrives later: [compute] runs when it is asked for, null when there is none. */
class PendingResult<T> internal constructor(private val compute: () -> T?) {

    /** Calls [callback] with the result on the main thread. */
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(compute()) }
    }

    /** Like [whenAvailable], for a listener. */
    fun whenDone(callback: WhenDoneListener<T>) {
        whenAvailable { callback.whenDone(it) }
    }
}

/** The outcome of takePicture(): the photo in [picture], or none. */
class PhotoResult internal constructor(private val picture: File?) {

    /** Writes the photo to [file]; without a photo nothing is written and the result is null. */
    fun saveToFile(file: File): PendingResult<Unit> = PendingResult {
        picture?.let { it.copyTo(file, overwrite = true); Unit }
    }

    /** Decodes the photo, scaled to the size [sizeTransformer] gives; null without a photo. */
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> = PendingResult {
        picture?.let { BitmapFactory.decodeFile(it.path) }?.let { bitmap ->
            val size = sizeTransformer(Resolution(bitmap.width, bitmap.height))
            BitmapPhoto(Bitmap.createScaledBitmap(bitmap, size.width, size.height, true), 0)
        }
    }
}
