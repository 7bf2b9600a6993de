/*
 * Starts outside activities for placing a phone call and for viewing a PDF through a chooser.
 */
package foundation.merci.external.util.exts

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat

/**
 * Lint's permission check is suppressed, so a call without the call permission fails at runtime.
 * That failure is caught below and returned as false.
 */
@SuppressLint("MissingPermission")
fun Context.makeCall(number: String): Boolean {
    return try {
        // ACTION_CALL dials at once with no confirmation. The number is put after "tel:" and is
        // not encoded.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The data string must parse to a URI that a PDF viewer can open.
 */
fun Context.openPDF(data: String, intentTitle: String) {
    Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(Uri.parse(data), "application/pdf")
    }.also { i ->
        Intent.createChooser(i, intentTitle).also { chooser ->
            chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The chooser gets FLAG_ACTIVITY_NEW_TASK, so this also works from a non-activity
            // context such as the application.
            ContextCompat.startActivity(this@openPDF, chooser, null)
        }
    }
}
