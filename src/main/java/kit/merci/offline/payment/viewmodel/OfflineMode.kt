/*
 * Sealed root for the offline payment modes the view model branches on.
 */
package kit.merci.offline.payment.viewmodel

sealed class OfflineMode
