package foundation.merci.external.util.view.timdicator

/**
 * Told by a Timdicator when it leaves its window, so the binder can let go of the list it
 * follows.
 */
interface LifeCycleObserver {
    fun onDetached()
}
