/*
 * Starts the Play services SMS Retriever so that a matching incoming SMS arrives as a broadcast; a
 * failure to start is only logged.
 */
package foundation.merci.external.ui.sms

import android.content.Context
import com.google.android.gms.auth.api.phone.SmsRetriever
import foundation.merci.external.util.MerciLogger

internal class MerciSMSListener {

    fun setupSMSRetriever(context: Context) {
        val task = SmsRetriever.getClient(context).startSmsRetriever()
        task.addOnSuccessListener { Unit } /* noop */
        task.addOnFailureListener { MerciLogger.debug(throwable = it) }
    }
}
