/*
 * Event with a nullable URL and a nullable MerciHttpException, but no Context.
 */
package foundation.merci.external.event

import foundation.merci.external.data.network.exception.MerciHttpException

data class UnauthorizedEvent(val url: String?, val exception: MerciHttpException?) : Event()
