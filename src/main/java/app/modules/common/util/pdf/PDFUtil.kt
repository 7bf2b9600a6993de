package app.modules.common.util.pdf

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import io.reactivex.Single
import java.io.File
import java.net.URL

/**
 * Keeps a register document's PDF in the app's cache, where the app's file provider hands it to
 * a PDF viewer.
 */
object PDFUtil {

    /** Downloads the PDF at url into the cache under fileName; emits the file's content uri. */
    fun storePDF(context: Context, url: String, fileName: String): Single<Uri> = Single.fromCallable {
        val file = File(File(context.cacheDir, DIRECTORY).apply { mkdirs() }, fileName)
        URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }

    /** Deletes the stored file; nothing happens without a context or a name. */
    fun deleteStoredPdf(context: Context?, fileName: String?) {
        if (context != null && fileName != null) {
            File(File(context.cacheDir, DIRECTORY), fileName).delete()
        }
    }

    private const val DIRECTORY = "pdf"
}
