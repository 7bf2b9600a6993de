/*
 * Stateless singleton Event; all senders and receivers share one instance.
 */
package foundation.merci.external.event

object RestartEvent : Event()
