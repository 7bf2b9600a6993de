package foundation.merci.external.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds an e-mail intent (ACTION_SENDTO on a mailto: address), so only e-mail apps answer it.
 * The recipients, subject and body go in the mailto: URI and in the standard extras, since some
 * apps read only one of them.
 */
class EmailIntentBuilder private constructor() {

    private val to = mutableListOf<String>()
    private var subject: String? = null
    private var body: String? = null

    fun to(email: String) = apply { to.add(email) }

    fun subject(subject: String) = apply { this.subject = subject }

    fun body(body: String) = apply { this.body = body }

    fun build(): Intent {
        val query = listOfNotNull(
            subject?.let { "subject=${Uri.encode(it)}" },
            body?.let { "body=${Uri.encode(it)}" }
        ).joinToString("&")
        val address = to.joinToString(",") { Uri.encode(it, "@") }
        val uri = Uri.parse("mailto:$address" + if (query.isEmpty()) "" else "?$query")
        return Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra(Intent.EXTRA_EMAIL, to.toTypedArray())
            subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
            body?.let { putExtra(Intent.EXTRA_TEXT, it) }
        }
    }

    companion object {
        /**
         * The context is not kept: the intent is started by the caller.
         */
        @Suppress("UNUSED_PARAMETER")
        fun from(context: Context) = EmailIntentBuilder()
    }
}
