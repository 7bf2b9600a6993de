/*
 * Draws a square progress indicator: a full background oval under a pie wedge whose sweep is
 * progress divided by max, starting at startAngle. Setting max or progress redraws the view, and
 * setProgressWithAnimation animates progress through its setter, which it finds by property name.
 */
package kit.merci.marketplace.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep

class CircleProgressBar(context: Context) : View(context) {

    private var foregroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var rectF: RectF = RectF()

    private val STROKE_WIDTH = 0.0F
    private val ANIMATION_DURATION = 1500L

    /**
     * Default 0
     */
    var min: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Default 0
     */
    var max: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private var startAngle = 0F
    var progress: Float = 0F
    @Keep
    set(value) {
        field = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawOval(rectF, backgroundPaint)

        // Example: progress 25 with max 100 gives a 90-degree sweep; max needs a nonzero value
        // before drawing, as the default 0 divides by zero.
        val angle = 360 * progress / max
        // useCenter true joins the arc ends to the center, so it fills as a wedge rather than a
        // ring segment.
        canvas.drawArc(rectF, startAngle, angle, true, foregroundPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = View.getDefaultSize(this.suggestedMinimumHeight, heightMeasureSpec)
        val width = View.getDefaultSize(this.suggestedMinimumWidth, widthMeasureSpec)
        // Taking the smaller offered size makes the view square, so the oval drawn is a circle.
        val dimension = Math.min(width, height)

        this.setMeasuredDimension(dimension, dimension)

        // Insetting by half the stroke keeps a stroke inside the bounds; with STROKE_WIDTH 0 the
        // rect spans the whole square.
        val strokeCorrection = STROKE_WIDTH / 2
        val left: Float = 0 + strokeCorrection
        val top = 0 + strokeCorrection
        val right = dimension - strokeCorrection
        val bottom = dimension - strokeCorrection

        // Indexed assignment calls RectF.set(left, top, right, bottom).
        rectF[left, top, right] = bottom
    }

    fun setProgressWithAnimation(progress: Float) {
        // With one value, the animation starts from the current progress and runs to the target.
        val animation = ObjectAnimator.ofFloat(this, "progress", progress)
        animation.duration = ANIMATION_DURATION
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

}
