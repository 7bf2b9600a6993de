package foundation.merci.external

/**
 * APP is the standalone app, which owns its whole task. SDK is a host app that embeds these
 * screens, so closing one returns to the host instead of leaving the app.
 */
enum class ClientType {
    APP,
    SDK
}
