package foundation.merci.external.bus

/**
 * Plain messages sent through MerciRxBus between the app's screens.
 */
enum class BusMessageType {
    NEW_PASSWORD_REQUESTED,
    SELECT_WALLET_TAB,
    SHOW_BOTTOM_NAVIGATION_VIEW,
    HIDE_BOTTOM_NAVIGATION_VIEW,
    REFRESH_PROFILE_UI
}
