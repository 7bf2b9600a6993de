/*
 * Implements every AnimatorListener callback, the isReverse overloads included, as a no-op, so an
 * open subclass overrides only the events it needs.
 */
package kit.merci.marketplace.ui.indicator

import android.animation.Animator

open class EmptyAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) = Unit
    override fun onAnimationCancel(animation: Animator) = Unit
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) = Unit
    override fun onAnimationEnd(animation: Animator) = Unit
    override fun onAnimationStart(animation: Animator, isReverse: Boolean) = Unit
    override fun onAnimationStart(animation: Animator) = Unit
}
