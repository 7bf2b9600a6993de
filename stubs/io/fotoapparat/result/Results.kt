// Stand-in for Fotoapparat's results (io.fotoapparat.result), which no registry here serves: only
// PhotoResult.saveToFile / toBitmap, PendingResult.whenAvailable / whenDone, WhenDoneListener and
// BitmapPhoto, which the app uses. No camera exists, so no picture is ever taken: every pending
// result delivers null (as Fotoapparat does when the capture or the save fails), on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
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

/** A result that arrives later. Here it is always null: no picture was taken. */
class PendingResult<T> internal constructor() {

    /** Calls [callback] with the result, null here, on the main thread. */
    fun whenAvailable(callback: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback(null) }
    }

    /** Like [whenAvailable], for a listener. */
    fun whenDone(callback: WhenDoneListener<T>) {
        whenAvailable { callback.whenDone(it) }
    }
}

/** The outcome of takePicture(). There is no picture: nothing is written and no bitmap decoded. */
class PhotoResult internal constructor() {

    /** Would write the photo to [file]; with no photo, nothing is written and the result is null. */
    @Suppress("UNUSED_PARAMETER")
    fun saveToFile(file: File): PendingResult<Unit> = PendingResult()

    /** Would decode the photo scaled by [sizeTransformer]; with no photo, the result is null. */
    @Suppress("UNUSED_PARAMETER")
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution): PendingResult<BitmapPhoto> = PendingResult()
}
