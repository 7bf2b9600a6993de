/*
 * An empty singleton object with no state or behaviour of its own.
 */
package foundation.merci.external.ui.offline

internal object ShowOfflineServer
