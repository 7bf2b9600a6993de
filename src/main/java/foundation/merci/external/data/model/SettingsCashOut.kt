package foundation.merci.external.data.model

/**
 * The "cash-out" section of the wallet settings. No caller reads its fields yet, so Gson skips them.
 */
class SettingsCashOut
