/*
 * Draws a horizontal row of ten small dots inside a ConstraintLayout, where one dot can be marked
 * active and trailing dots can be hidden. Every constructor calls init, which runs only once. init
 * reads two colours from XML, adds ten square child views and links them start-to-end with 3dp
 * margins. setIndex recolours and widens the dot at the new index and restores the one held in
 * currentIndex. setNumberOfCircles shows or hides dots by child position. Both methods rely on
 * child i being the i-th dot, which init sets up.
 */
package foundation.merci.external.util.view.timdicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setColorCompat
import ui.res.ColorRes
import ui.res.DrawableRes
import ui.res.TimdicatorStyleable
import ui.res.ViewIds
import org.jetbrains.anko.dip

class TimdicatorViewGroup : ConstraintLayout {

    /**
     * Guards init, so the ten children are added only once for each instance.
     */
    private var initialized: Boolean = false

    private var maxCirclesCount: Int = 0
    private var viewSize: Int = 0

    /**
     * Holds the currently widened dot. It is null until the first accepted setIndex, so that first
     * call has no previous dot to reset.
     */
    private var currentIndex: Int? = null

    private var activeColor: Int = Color.WHITE
    private var inactiveColor: Int = Color.WHITE

    private var firstDraw: Boolean = true

    private var lifeCycleObserver: LifeCycleObserver? = null

    /**
     * Each read loads the drawable from resources again and tints it with the activeColor current
     * at that moment. It yields null if the context is null or the resource can't be loaded.
     */
    private val activeDrawable : Drawable? get() = context?.run {
        ContextCompat.getDrawable(this, DrawableRes.timdicator_active)?.apply {
            setColorCompat(activeColor)
        }
    }

    private val inactiveDrawable : Drawable? get() = context?.run {
        ContextCompat.getDrawable(this, DrawableRes.timdicator_inactive)?.apply {
            setColorCompat(inactiveColor)
        }
    }



    private fun init(
        context: Context,
        attrs: AttributeSet?
    ) {

        if (initialized) {
            return
        }
        initialized = true

        // With no attributes, as in the one-argument constructor, both colours keep their WHITE
        // defaults.
        attrs?.let {
            context.theme.obtainStyledAttributes(
                it,
                TimdicatorStyleable.TimdicatorViewGroup,
                0,
                0)
                .apply {
                    // The finally block recycles the TypedArray even if a getColor call throws.
                    try {
                        activeColor = getColor(TimdicatorStyleable.TimdicatorViewGroup_activeColor, Color.WHITE)
                        inactiveColor = getColor(TimdicatorStyleable.TimdicatorViewGroup_inactiveColor, Color.WHITE)
                    } finally {
                        recycle()
                    }
                }
        }


        if (activeColor == Color.WHITE) {
            activeColor = Color.WHITE
        }
        // WHITE is both the default and the unset marker here, so an inactiveColor explicitly set
        // to white in XML is also replaced by the resource colour.
        if (inactiveColor == Color.WHITE) {
            inactiveColor = ContextCompat.getColor(context, ColorRes.timdicator_inactive)
        }


        // dip converts dp to pixels for the screen density. For example, 3dp is 9px at density
        // 3.0.
        val tickMarginToPx = context.dip(3)

        val tickViewIds = listOf(
            ViewIds.circle1,
            ViewIds.circle2,
            ViewIds.circle3,
            ViewIds.circle4,
            ViewIds.circle5,
            ViewIds.circle6,
            ViewIds.circle7,
            ViewIds.circle8,
            ViewIds.circle9,
            ViewIds.circle10
        )

        // Dots are 6dp square, which is 18px at density 3.0.
        viewSize = context.dip(6)
        maxCirclesCount = tickViewIds.size

        // Children are added in list order, so child index i carries tickViewIds[i]. Both setIndex
        // and setNumberOfCircles address dots by that index.
        tickViewIds.forEach { tickViewId ->

            addView(
                View(context).apply {
                    id = tickViewId
                    background = inactiveDrawable
                },
                LayoutParams(viewSize, viewSize).apply {
                    // Constraining both top and bottom to the parent centres each dot vertically.
                    bottomToBottom = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                })
        }

        // Chain the circles horizontally, each one linked to its neighbours
        for (i in 0 until childCount) {
            val tickView = getChildAt(i)
            val layoutParams = tickView.layoutParams as LayoutParams

            // The first child is anchored to the parent start and the last to the parent end.
            // Middle children link to both neighbours. With ten children, index 0 and childCount -
            // 1 never coincide, so getChildAt(i + 1) and getChildAt(i - 1) always exist.
            when (i) {
                0 -> {

                    layoutParams.apply {
                        startToStart = ConstraintSet.PARENT_ID
                        endToStart = getChildAt(i + 1).id
                        marginEnd = tickMarginToPx
                        // goneEndMargin of 0 means that when the neighbour this dot points at is
                        // gone, no margin is kept toward it. Hidden trailing dots therefore leave
                        // no extra gap.
                        goneEndMargin = 0
                    }
                }
                childCount - 1 -> {

                    layoutParams.apply {
                        endToEnd = ConstraintSet.PARENT_ID
                        startToEnd = getChildAt(i - 1).id
                        marginStart = tickMarginToPx
                        goneStartMargin = 0
                    }
                }
                else -> {

                    layoutParams.apply {
                        startToEnd = getChildAt(i - 1).id
                        endToStart = getChildAt(i + 1).id
                        marginStart = tickMarginToPx
                        marginEnd = tickMarginToPx
                        goneEndMargin = 0
                        goneStartMargin = 0
                    }
                }
            }

            tickView.layoutParams = layoutParams
        }
    }

    fun setIndex(index: Int) {

        // Only indices 0 to maxCirclesCount - 1 (0 to 9) are accepted; anything else is silently
        // ignored.
        if (index >= maxCirclesCount || index < 0) {
            return
        }

        // The previous dot is set back to the inactive look and base width first. If index equals
        // currentIndex, that same dot is reset and then activated again.
        currentIndex?.also {
            getChildAt(it).apply {
                background = inactiveDrawable
                layoutParams.apply {
                    width = viewSize
                    // LayoutParams has no layoutParams property, so this assignment goes to the
                    // View's setter. That setter requests a layout, which lets the new width take
                    // effect.
                    layoutParams = this
                }
            }
        }

        // The active circle is drawn twice as wide as the others
        currentIndex = index
        getChildAt(index).apply {
            background = activeDrawable
            layoutParams.apply {
                // At density 3.0, the active dot is 36px wide next to 18px dots.
                width = viewSize * 2
                layoutParams = this
            }
        }


        // Only the first accepted call queues one extra requestLayout, which runs after this call
        // returns.
        if (firstDraw) {
            firstDraw = false

            post { requestLayout() }
        }
    }

    /**
     * Dots below numberOfCircles are shown and the rest are gone. For example, 4 shows children
     * 0–3 and hides 4–9, while 0 or a negative count hides all of them.
     */
    fun setNumberOfCircles(numberOfCircles: Int) {

        // Counts above maxCirclesCount (10) are logged and ignored.
        if (numberOfCircles > maxCirclesCount) {
            MerciLogger.debug { "Number of circles exceeds the maximum circles count" }
            return
        }

        for (i in 0 until childCount) {
            getChildAt(i).apply {
                if (i >= numberOfCircles) {
                    makeGone()
                } else {
                    makeVisible()
                }
            }
        }
    }

    /**
     * Replaces any earlier observer, so only the last one set is notified.
     */
    fun setLifeCycleObserver(lifeCycleObserver: LifeCycleObserver) {
        this.lifeCycleObserver = lifeCycleObserver
    }

    override fun onDetachedFromWindow() {
        // As in Timdicator, the observer is notified once and then dropped.
        lifeCycleObserver?.onDetached()
        lifeCycleObserver = null
        super.onDetachedFromWindow()
    }

    constructor(
        context: Context
    ) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * defStyleAttr and defStyleRes reach only super. init reads attributes with 0 for both, so
     * colours come from the given AttributeSet only.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }
}
