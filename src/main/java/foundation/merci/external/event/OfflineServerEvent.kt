/*
 * Singleton Event with no data; every use shares the same instance.
 */
package foundation.merci.external.event

object OfflineServerEvent :Event()
