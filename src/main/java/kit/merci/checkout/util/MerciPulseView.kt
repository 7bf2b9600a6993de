/*
 * Draws a white circle outline at half the view's radius. When kitKatOrGreater() holds, it also
 * draws a filled white pulse that grows from that outline to the view edge while fading out.
 * onMeasure computes the center, the radius and a ring-shaped clip path. schedulePulses starts a
 * timer that launches a 500 ms animation every 1.2 s, and each animation frame stores its fraction
 * and triggers a redraw. The caller owns the timer through the CompositeDisposable it passes in.
 */
package kit.merci.checkout.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import foundation.merci.external.util.exts.kitKatOrGreater
import java.util.concurrent.TimeUnit
import kotlin.math.min
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class MerciPulseView(context: Context, attrs: AttributeSet) : View(context, attrs), Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private lateinit var staticPaint: Paint
    private lateinit var dynamicPaint: Paint
    private lateinit var animator: ValueAnimator

    private var centerX: Float = 0f
    private var centerY: Float = 0f
    private var radius: Float = 0f
    private var animatedFraction: Float = 0f
    /**
     * The outline and the pulse's starting size both sit at half the radius.
     */
    private val innerRatio: Float = 0.5f

    private val outerPath: Path = Path()
    private val innerPath: Path = Path()
    private val ringPath: Path = Path()


    init {
        initPaints(context, attrs)
    }

    private fun initPaints(context: Context, attrs: AttributeSet) {
        staticPaint = Paint()
        staticPaint.isAntiAlias = true
        staticPaint.color = Color.WHITE
        staticPaint.style = Paint.Style.STROKE

        dynamicPaint = Paint()
        dynamicPaint.isAntiAlias = true
        dynamicPaint.color = Color.WHITE
        dynamicPaint.style = Paint.Style.FILL
    }

    fun setStrokeWidth(width: Float) {
        staticPaint.strokeWidth = width
    }

    private fun startAnimation() {
        // A new animator is built for each pulse. It runs 500 ms, which is shorter than the 1,200
        // ms period.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500)
        animator.addListener(this)
        animator.addUpdateListener(this)
        animator.start()
    }

    fun schedulePulses(disposables: CompositeDisposable) {
        // Emits at once, then every 1,200 ms, with a count of Long.MAX_VALUE. Only disposing
        // through disposables stops the pulses.
        val disposable = Observable.intervalRange(0, Long.MAX_VALUE, 0, 1_200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { startAnimation() })
        disposables.add(disposable)
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}


    /**
     * Storing the fraction and invalidating here is what drives the pulse in onDraw.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animatedFraction = animation.animatedFraction
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            if (kitKatOrGreater()) {
                // Alpha falls linearly with the fraction. For example, fraction 0.5 gives 255 -
                // 127 = 128, and fraction 1 gives 0.
                dynamicPaint.alpha = 255 - (animatedFraction * 255).toInt()

                // The expanding, fading circle is only drawn in the ring outside the inner circle
                canvas.save()
                canvas.clipPath(ringPath)
                // The radius grows from r*0.5 to r. With r = 50 and fraction 0.5 it is 25 + 12.5 =
                // 37.5.
                canvas.drawCircle(centerX, centerY, radius * innerRatio + (radius * innerRatio * animatedFraction), dynamicPaint)
                canvas.restore()
            }

            // The circle is inset by half the stroke width, so the stroke's outer edge lands on
            // the inner circle where the pulse starts.
            canvas.drawCircle(centerX, centerY, radius * innerRatio - (staticPaint.strokeWidth * 0.5f), staticPaint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val viewHeight = View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        centerX = paddingLeft + viewWidth * 0.5f
        centerY = paddingTop + viewHeight * 0.5f
        // For example, a 200 x 100 content area with no padding gives center (100, 50) and radius
        // 50, so the inner circle has radius 25.
        radius = min(viewWidth, viewHeight) * 0.5f
        outerPath.reset()
        innerPath.reset()
        ringPath.reset()
        outerPath.addCircle(centerX, centerY, radius, Path.Direction.CW)
        innerPath.addCircle(centerX, centerY, radius * innerRatio, Path.Direction.CW)
        if (kitKatOrGreater()) {
            // Below this check ringPath stays empty, and onDraw skips the pulse under the same
            // check.
            ringPath.op(outerPath, innerPath, Path.Op.DIFFERENCE)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
