package foundation.merci.external.data.model

/**
 * No card kind is read yet, so every card stays UNKNOWN.
 */
enum class MCICardType {
    UNKNOWN
}
