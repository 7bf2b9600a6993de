package foundation.merci.external.arch.base

/**
 * The home screen with its bottom navigation. Tabs ask it which of them is selected, and which one
 * the home starts on, to colour the status bar and set up their toolbar.
 */
interface HomeActivity {

    fun walletIsSelected(): Boolean

    fun marketPlaceIsSelected(): Boolean

    fun payIsSelected(): Boolean

    fun withdrawIsSelected(): Boolean

    fun marketPlaceIsHome(): Boolean

    fun walletIsHome(): Boolean

    fun openDrawerMenu()
}
