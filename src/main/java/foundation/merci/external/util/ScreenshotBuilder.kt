/*
 * Captures a view as a Bitmap wrapped in an Rx Single, choosing the capture routine by view type
 * and API level. It then either hands the bitmap to storeBitmap or writes it as a JPEG into the
 * public Downloads folder; shareIntent builds a send intent for a stored file. takeScreenshot is
 * the shared entry point: on subscribe it hides child views listed by id, and after the Single
 * ends it restores their earlier visibility. Each capture routine does its work inside
 * Single.create, so nothing is drawn or copied until someone subscribes.
 */
package foundation.merci.external.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import foundation.merci.external.util.exts.gone
import foundation.merci.external.util.exts.oreoOrGreater
import foundation.merci.external.util.exts.qOrGreater
import foundation.merci.external.util.exts.storeBitmap
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object ScreenshotBuilder {

    /**
     * ScrollView and NestedScrollView are matched before the API level is checked, so they always
     * take the full-content drawing path. Other views use PixelCopy on Oreo and above, and the
     * drawing cache below that.
     */
    private fun takeScreenshot(
        view: View,
        activity: Activity?, // needed for the PixelCopy path, which captures the activity's window
        skipIds: Set<Int>?
    ): Single<Bitmap> {
        // Holds each hidden child's id and its visibility from before hiding. It is filled in
        // doOnSubscribe and read back in doFinally within the same call.
        val visibilitiesToRestore = mutableMapOf<Int, Int>()

        return when {
            view is ScrollView -> takeScreenshotFromScrollView(view)
            view is NestedScrollView -> takeScreenshotFromScrollView(view)
            oreoOrGreater() -> takeScreenshotFromPixelCopy(view, activity)
            else -> takeScreenshotFromDrawingCache(view)
        }
            .doOnSubscribe {
                // Runs at subscription, before the capture body, so the listed children are hidden
                // before any pixels are read. Ids with no matching view under this view are
                // skipped.
                skipIds?.forEach {
                    view.findViewById<View>(it)?.run {
                        visibilitiesToRestore[id] = visibility
                        gone()
                    }
                }
            }
            .doFinally {
                // doFinally runs on success, error or dispose, so the saved visibility is put back
                // in every case. A child that can no longer be found is skipped by the null-safe
                // call.
                visibilitiesToRestore.forEach { (viewId, visibility) ->
                    view.findViewById<View>(viewId)?.setVisibility(visibility)
                }
            }

    }

    /**
     * Turns the drawing cache on, copies it with Bitmap.createBitmap, then turns the cache off
     * again. Any exception is passed to onError.
     */
    private fun takeScreenshotFromDrawingCache(view: View): Single<Bitmap> {
        return Single.create { emitter ->
            try {
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache()
                val bitmap = Bitmap.createBitmap(view.drawingCache)
                view.isDrawingCacheEnabled = false
                emitter.onSuccess(bitmap)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    @TargetApi(28)
    private fun takeScreenshotFromPixelCopy(view: View, activity: Activity?): Single<Bitmap> {
        // A null activity fails straight away with an error Single, before anything subscribes.
        val window = activity?.window ?: return Single.error(IllegalArgumentException("Window cannot be null"))
        return Single.create { emitter ->
            try {
                // The rect is the view's bounds in window coordinates. For example, a 300x200 view
                // at (40, 120) gives the rect (40, 120, 340, 320) and a 300x200 ARGB_8888 bitmap.
                val location = IntArray(2)
                view.getLocationInWindow(location)
                val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
                val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                // The result arrives later through the callback, posted via a Handler on the
                // subscribing thread's Looper. Only SUCCESS emits the bitmap; any other result
                // code becomes an IllegalStateException that carries the code.
                PixelCopy.request(window, rect, bitmap, { pixelCopyResult ->
                    if (pixelCopyResult == PixelCopy.SUCCESS) {
                        emitter.onSuccess(bitmap)
                    } else {
                        emitter.onError(IllegalStateException("PixelCopy error: $pixelCopyResult"))
                    }
                }, Handler())
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught here; it is logged and then emitted as
                // the error.
                MerciLogger.debug(exception = e)
                emitter.onError(e)
            }

        }
    }

    /**
     * The bitmap takes the view's width and its first child's height, so content scrolled out of
     * view is included; for example, width 1080 and child height 4000 give a 1080x4000 bitmap. If
     * there is no child, the resulting exception is routed to onError.
     */
    private fun takeScreenshotFromScrollView(view: FrameLayout): Single<Bitmap> =
        Single.create { emitter ->
            try {
                val width = view.width
                val childHeight = view.getChildAt(0).height
                val bitmap = Bitmap.createBitmap(width, childHeight, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                // Paints the background drawable, or plain white if the view has none, before the
                // view itself is drawn.
                view.background?.draw(canvas) ?: canvas.drawColor(android.graphics.Color.WHITE)
                view.draw(canvas)
                emitter.onSuccess(bitmap)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    /**
     * Creates an ACTION_SEND intent for the file through FileProvider, using the authority
     * packageName + ".provider". The read flag lets the receiving app open the content URI.
     */
    fun shareIntent(file: File, activity: Activity): Intent {
        val uri = FileProvider.getUriForFile(activity, activity.applicationContext.packageName + ".provider", file)
        return Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    /**
     * Stores the JPEG through storeBitmap under "screenshots"; the return type is whatever
     * storeBitmap emits.
     */
    fun takeAndStoreScreenshot(view: View, activity: Activity, skipIds: Set<Int>? = null) =
        takeScreenshot(view, activity, skipIds)
            .flatMap { bitmap ->
                activity.storeBitmap(bitmap, "screenshots", Bitmap.CompressFormat.JPEG)
            }

    fun takeScreenshotAndSaveToDownloads(
        view: View,
        activity: Activity,
        filename: String,
        skipIds: Set<Int>? = null
    ): Completable {
        return takeScreenshot(view, activity, skipIds)
            .flatMapCompletable { bitmap ->
                var fos: OutputStream? = null
                try {
                    var uri: Uri? = null
                    // From Android Q, a MediaStore Downloads row named filename.jpg is inserted
                    // and an output stream is opened on it; a null insert fails with
                    // IllegalStateException. On older versions a file in the public Downloads
                    // directory is written directly.
                    if (qOrGreater()) {
                        val resolver: ContentResolver = activity.contentResolver
                        val contentValues = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "$filename.jpg")
                            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                        }
                        uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                            ?: return@flatMapCompletable Completable.error(IllegalStateException())
                        fos = resolver.openOutputStream(uri)
                    } else {
                        val imagesDir =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                .toString()
                        val image = File(imagesDir, "$filename.jpg")
                        fos = FileOutputStream(image)
                    }

                    // Quality 100. The stream is closed in finally on both paths, and errors are
                    // logged and returned as Completable.error rather than thrown.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

                    // A uri is only set on the MediaStore path, so the refresh never runs for the
                    // direct-file path.
                    if (uri != null && oreoOrGreater()) {
                        activity.contentResolver?.refresh(uri, null, null)
                    }
                    Completable.complete()
                } catch (exception: Exception) {
                    MerciLogger.debug(exception = exception)
                    Completable.error(exception)
                } finally {
                    fos?.close()
                }
            }
    }
}
