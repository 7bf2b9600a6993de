/*
 * Draws a horizontal row of filled circles, painting the one at the current index with one paint
 * and the rest with a default paint. Sizes, count and colors come from styled attributes, or from
 * built-in defaults, when the view is constructed. Measuring computes and caches the x center of
 * each circle, centers the row when the width is exact, and sets yLocation to half the measured
 * height. Drawing then reads those cached centers. requestLayout discards the cache, so changes to
 * count, radius or spacing reach the drawn positions only after a new layout pass. A lifecycle
 * observer, if one is set, is told once when the view leaves its window.
 */
package foundation.merci.external.util.view.timdicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import resources.attrs.TimdicatorStyleable;

/**
 * Indicator that draws a row of circles and highlights the one at the current index. The centers of
 * the circles are aligned to the vertical center of the view.
 * Use {@link TimdicatorBinder} to bind a RecyclerView or ViewPager or {@link TimdicatorViewGroup} to this view.
 */
public class Timdicator extends View {

    private static final int DEFAULT_CIRCLE_RADIUS_IN_DP = 5;
    private static final int DEFAULT_DISTANCE_BETWEEN_CIRCLES_IN_DP = 5;
    private static final int DEFAULT_NUMBER_OF_CIRCLES = 0;
    private static final int DEFAULT_CHOSEN_CIRCLE_COLOR = Color.parseColor("#ffffff");
    private static final int DEFAULT_CIRCLE_COLOR = Color.parseColor("#000000");

    /**
     * Set from within the package through setLifeCycleObserver, then notified and released in
     * onDetachedFromWindow.
     */
    private LifeCycleObserver lifeCycleObserver;
    private Paint defaultCirclePaint;
    private Paint chosenCirclePaint;
    private float circleRadiusInPX;
    private float distanceBetweenCircleInPX;
    /**
     * Y of every circle center, which is half the measured height; it stays 0 until the first
     * measure.
     */
    private float yLocation;
    /**
     * Null until measured, and null again after each requestLayout; its length is the count at the
     * last computation, which can differ from numberOfCircles.
     */
    private float[] circleLocations; //Locations of the center of each circle.
    private int numberOfCircles;
    /**
     * Index highlighted in onDraw; it is not range-checked, so a value outside 0 to
     * numberOfCircles - 1 highlights no circle.
     */
    private int currentIndex = 0;
    private int exactWidth; //Width given by the last width spec, used when the width is exact.

    public Timdicator(Context context) {
        super(context);
        initializeParameters(context, null);
    }

    public Timdicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeParameters(context, attrs);
    }

    public Timdicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeParameters(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Timdicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeParameters(context, attrs);
    }

    /**
     * Scales by the display density; at density 3 the default 5 dp radius becomes 15 px.
     */
    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Each constructor calls this once. Every attribute falls back to the same default used when
     * attributes are null, so an unset attribute behaves like no attributes at all.
     */
    private void initializeParameters(Context context, AttributeSet attributeSet) {
        int defaultCirclePaintColor;
        int chosenCirclePaintColor;
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attributeSet,
                    TimdicatorStyleable.ATTRS
            );
            circleRadiusInPX
                    = a.getDimension(
                    TimdicatorStyleable.CIRCLE_RADIUS,
                    dpToPx(context, DEFAULT_CIRCLE_RADIUS_IN_DP)
            );
            distanceBetweenCircleInPX
                    = a.getDimension(
                            TimdicatorStyleable.DISTANCE_BETWEEN_CIRCLES,
                            dpToPx(context, DEFAULT_DISTANCE_BETWEEN_CIRCLES_IN_DP)
            );
            numberOfCircles = a.getInt(TimdicatorStyleable.NUMBER_OF_CIRCLES, DEFAULT_NUMBER_OF_CIRCLES);
            chosenCirclePaintColor = a.getColor(TimdicatorStyleable.CHOSEN_CIRCLE_COLOR, DEFAULT_CHOSEN_CIRCLE_COLOR);
            defaultCirclePaintColor = a.getColor(TimdicatorStyleable.DEFAULT_CIRCLE_COLOR, DEFAULT_CIRCLE_COLOR);
            // The TypedArray must be recycled after the last read; every value has already been
            // copied out of it.
            a.recycle();
        } else {
            circleRadiusInPX
                    = dpToPx(context, DEFAULT_CIRCLE_RADIUS_IN_DP);
            distanceBetweenCircleInPX
                    = dpToPx(context, DEFAULT_DISTANCE_BETWEEN_CIRCLES_IN_DP);
            numberOfCircles = DEFAULT_NUMBER_OF_CIRCLES;
            chosenCirclePaintColor = DEFAULT_CHOSEN_CIRCLE_COLOR;
            defaultCirclePaintColor = DEFAULT_CIRCLE_COLOR;
        }

        // The paints are still null during construction, so these blocks create them; the null
        // check leaves an existing paint untouched.
        if (defaultCirclePaint == null) {
            defaultCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            defaultCirclePaint.setColor(defaultCirclePaintColor);
            defaultCirclePaint.setStyle(Paint.Style.FILL);
        }
        if (chosenCirclePaint == null) {
            chosenCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            chosenCirclePaint.setColor(chosenCirclePaintColor);
            chosenCirclePaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Stored before the locations are computed, because the centering step reads exactWidth.
        exactWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Must run before measureWidth, which reads circleLocations when the width is not exact.
        measureIndicesOfIndicatorStations(widthMode == MeasureSpec.EXACTLY);

        int measuredWidth = 0;
        int measuredHeight = 0;
        // With a zero or negative count the view measures 0 by 0, circleLocations stays null, and
        // nothing is drawn.
        if (numberOfCircles > 0) {
            measuredWidth = measureWidth(widthMeasureSpec);
        }
        if (numberOfCircles > 0) {
            measuredHeight = measureHeight(heightMeasureSpec);
        }

        // Integer division, so a height of 25 puts the centers at 12.
        yLocation = measuredHeight / 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cache is null when the count was zero at measure time.
        if (circleLocations != null && circleLocations.length != 0) {
            // Iterates the current count, bounded by the cached locations, which only a
            // requestLayout call resizes.
            for (int i = 0;i < numberOfCircles && i < circleLocations.length;i++) {
                if (i == currentIndex) {
                    canvas.drawCircle(
                            circleLocations[i],
                            yLocation,
                            circleRadiusInPX,
                            chosenCirclePaint
                    );
                } else {
                    canvas.drawCircle(
                            circleLocations[i],
                            yLocation,
                            circleRadiusInPX,
                            defaultCirclePaint
                    );
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The reference is cleared after notifying, so a later detach with no new observer does
        // nothing.
        if (lifeCycleObserver != null) {
            lifeCycleObserver.onDetached();
            lifeCycleObserver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Computes circleLocations if they are not computed yet. When the width is exact, the circles are
     * shifted so that they are centered within the view width.
     */
    private void measureIndicesOfIndicatorStations(boolean widthExact) {
        // Runs only when the cache is empty, so repeated measure passes reuse the positions until
        // requestLayout empties it.
        if (numberOfCircles > 0 && circleLocations == null) {
            circleLocations = new float[numberOfCircles];
            // Example: radius 10, spacing 10, left padding 0 and three circles give a step of 30
            // and centers at 10, 40 and 70.
            float currentLocation = getPaddingLeft() + circleRadiusInPX;
            float adjustPerSpot = 2 * circleRadiusInPX + distanceBetweenCircleInPX;
            for (int i = 0;i < numberOfCircles;i++) {
                circleLocations[i] = currentLocation;
                currentLocation += adjustPerSpot;
            }

            if (widthExact) {
                // Centers against the exact view width. With a width of 1080, right padding 0
                // and the example above, the right edge is 80, so every center moves by
                // (1080 - 80) / 2 = 500, to 510, 540 and 570.
                int maximumAdjustmentToMove
                        = exactWidth
                        - (int)(
                                circleLocations[numberOfCircles - 1]
                                + circleRadiusInPX
                                + getPaddingRight()
                        );
                // Integer division floors the half. When the row is wider than the view the shift
                // is negative, which moves the circles left.
                maximumAdjustmentToMove /= 2;
                for (int i = 0;i < circleLocations.length;i++) {
                    circleLocations[i] += maximumAdjustmentToMove;
                }
            }
        }
    }

    /**
     * @param widthMeasureSpec given parameter from layout.
     * @return the width of the view to be shown on the layout.
     */
    private int measureWidth(int widthMeasureSpec) {
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Otherwise the view wraps the row: in the example, last center 70 + radius 10 + right
        // padding 0 gives 80. It is only called with a positive count after the locations are
        // computed.
        return specMode == MeasureSpec.EXACTLY
                ? specSize
                : (int)(
                        circleLocations[numberOfCircles - 1]
                        + circleRadiusInPX
                        + getPaddingRight()
        );
    }

    /**
     * @param heightMeasureSpec given parameter from layout.
     * @return the height of the view to be shown on the layout.
     */
    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        // A non-exact height fits one circle: top and bottom padding of 4 each with radius 10 give
        // 28.
        return specMode == MeasureSpec.EXACTLY
                ? specSize
                : (int)(getPaddingTop() + getPaddingBottom() + 2 * circleRadiusInPX);
    }

    @Override
    public void requestLayout() {
        // Clearing the cache before super makes the next onMeasure recompute positions from the
        // current count, radius, spacing and padding.
        circleLocations = null;
        super.requestLayout();
    }

    public void setChosenCircleColor(@NonNull Context context, @ColorRes int colorID) {
        // Replaces the paint rather than recoloring it; the new color appears at the next draw,
        // which this method does not request.
        chosenCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chosenCirclePaint.setColor(ContextCompat.getColor(context, colorID));
        chosenCirclePaint.setStyle(Paint.Style.FILL);
    }

    public void setCircleRadiusInDp(@NonNull Context context, float dp) {
        // onDraw uses the new radius at its next draw, but centers and measured size change only
        // after requestLayout.
        circleRadiusInPX = dpToPx(context, dp);
    }

    public void setDefaultCircleColor(@NonNull Context context, @ColorRes int colorID) {
        defaultCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultCirclePaint.setColor(ContextCompat.getColor(context, colorID));
        defaultCirclePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Spacing is read only when positions are computed, so a new value applies only after
     * requestLayout.
     */
    public void setDistanceBetweenCircleInDp(@NonNull Context context, float dp) {
        distanceBetweenCircleInPX = dpToPx(context, dp);
    }

    void setIndex(int i) {
        // invalidate schedules onDraw, so the highlight moves without a new layout pass.
        currentIndex = i;
        invalidate();
    }

    void setLifeCycleObserver(LifeCycleObserver lifeCycleObserver) {
        this.lifeCycleObserver = lifeCycleObserver;
    }

    public void setNumberOfCircles(int numberOfCircles) {
        // Neither clears the cached positions nor requests layout; until then onDraw draws at most
        // the smaller of the new count and the cached length.
        this.numberOfCircles = numberOfCircles;
    }

    int getNumberOfCircles() {
        return numberOfCircles;
    }
}
