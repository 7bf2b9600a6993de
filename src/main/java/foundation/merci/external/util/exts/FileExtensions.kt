/*
 * Shrinks a JPEG file below a size limit by rewriting it at falling quality, and encodes a file or
 * a bitmap as Base64 text. compressJPEGImage runs its loop inside a Completable, so the work
 * starts only when subscribed and ends in exactly one complete or error signal.
 */
package foundation.merci.external.util.exts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64OutputStream
import io.reactivex.Completable
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets

private const val COMPRESSION_STEPS = 4
private const val MIN_COMPRESSION_QUALITY = 68
private const val MAX_IMAGE_SIZE_IN_MB = 2f

fun File.compressJPEGImage(
    uri: Uri,
    context: Context,
    maxImageSizeInMb: Float = MAX_IMAGE_SIZE_IN_MB,
    minCompressQuality: Int = MIN_COMPRESSION_QUALITY,
    steps: Int = COMPRESSION_STEPS
): Completable {
    return Completable.create {
        // Each pass lowers the quality by steps before recompressing. With the defaults the file
        // is rewritten at 96, 92, ... down to 68, which is eight passes, and the next value, 64,
        // ends with an error.
        var compressionQuality = 100

        while (true) {
            // The size is read through the uri again on every pass, after the previous rewrite of
            // this file. A null size ends the stream with an error.
            val sizeInMb = uri.getFileSizeInMb(context)

            if (sizeInMb == null) {
                it.onError(Exception("Error getting the image size"))
                break
            }

            if (sizeInMb <= maxImageSizeInMb) {
                it.onComplete()
                break
            }

            compressionQuality -= steps

            if (compressionQuality < minCompressQuality) {
                it.onError(Exception("Image size too big"))
                break
            }

            try {
                // Decodes the current file bytes and overwrites the same file with the JPEG at the
                // new quality. Any failure here is emitted as the error and stops the loop.
                val bitmap = BitmapFactory.decodeByteArray(readBytes(), 0, readBytes().size)
                FileOutputStream(this).use { outStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, outStream)
                    outStream.flush()
                }
            } catch (ex: Exception) {
                it.onError(ex)
                break
            }
        }
    }
}

@Throws(IOException::class)
fun File.toBase64(flags: Int): String {
    return FileInputStream(this).use { input ->
        ByteArrayOutputStream().use { output ->
            Base64OutputStream(output, flags).use { base64 ->
                input.copyTo(base64)
                // closing flushes the remaining encoded bytes into the output
                base64.close()
                // Both branches decode the encoded bytes as UTF-8 text.
                if (kitKatOrGreater()) {
                    output.toString(StandardCharsets.UTF_8.name())
                } else {
                    output.toString("UTF-8")
                }
            }
        }
    }
}

// The bitmap as JPEG bytes at the given quality, Base64-encoded with the given flags.
fun Bitmap.toBase64(quality: Int, flags: Int): String {
    val output = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, quality, output)
    return android.util.Base64.encodeToString(output.toByteArray(), flags)
}
