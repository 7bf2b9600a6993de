/*
 * Data-class Event bundling a Context with a nullable URL and a nullable MerciHttpException.
 */
package foundation.merci.external.event

import android.content.Context
import foundation.merci.external.data.network.exception.MerciHttpException

data class PerformUnauthorizationEvent(val context: Context, val url: String?, val exception: MerciHttpException?)
    :Event()
