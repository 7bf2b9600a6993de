package foundation.merci.external.event

/**
 * Base of every event sent through EventDispatcher. Types it does not know reach onCustomEvent.
 */
abstract class Event
