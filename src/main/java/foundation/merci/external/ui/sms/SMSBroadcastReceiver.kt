/*
 * Receives SMS Retriever broadcasts and publishes the six-digit code from a successfully retrieved
 * message on MerciRxBus as a PinCodeSMS.
 */
package foundation.merci.external.ui.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.bus.PinCodeSMS

internal class SMSBroadcastReceiver : BroadcastReceiver() {

    /**
     * Takes the first six consecutive digits anywhere in the text; for "Code 1234567" it yields
     * "123456".
     */
    private val codePattern = "(\\d{6})".toRegex()

    override fun onReceive(context: Context, intent: Intent) {
        // Intents without extras are ignored, and any status other than success, such as a
        // timeout, publishes nothing.
        val extras = intent.extras ?: return
        val status = extras[SmsRetriever.EXTRA_STATUS] as Status
        if (status == Status.RESULT_SUCCESS) {
            val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
            val code = codePattern.find(message)?.value
            if (code != null) {
                MerciRxBus.publish(PinCodeSMS(code))
            }
        }
    }
}
