package foundation.merci.external.data.model

/**
 * The "cash-in" section of the wallet settings. No caller reads its fields yet, so Gson skips them.
 */
class SettingsCashIn
