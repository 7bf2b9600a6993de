package foundation.merci.external.util

/**
 * Partial-bind payloads passed to notifyItemChanged. STATUS redraws only an item's status parts.
 */
enum class Payload {
    STATUS
}
