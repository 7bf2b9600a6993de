package foundation.merci.external.util.exts

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

private const val BYTES_IN_MB = 1024f * 1024f

/**
 * Size of the file behind the uri in megabytes (1 MB = 1024 * 1024 bytes), for content: and file:
 * uris. Null when it cannot be read: no such file, no size column, or any other scheme.
 */
fun Uri.getFileSizeInMb(context: Context): Float? {
    val bytes: Long? = when (scheme) {
        ContentResolver.SCHEME_FILE -> path?.let { File(it) }?.takeIf { it.isFile }?.length()
        ContentResolver.SCHEME_CONTENT -> try {
            context.contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (column >= 0 && cursor.moveToFirst() && !cursor.isNull(column)) cursor.getLong(column) else null
            }
        } catch (e: SecurityException) {
            null
        }
        else -> null
    }
    return bytes?.let { it / BYTES_IN_MB }
}
