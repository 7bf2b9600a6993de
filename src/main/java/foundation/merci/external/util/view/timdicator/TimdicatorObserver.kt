package foundation.merci.external.util.view.timdicator

/**
 * Told the page the bound list has settled on, each time it changes.
 */
interface TimdicatorObserver {
    fun onCurrentPageChanged(index: Int)
}
