package resources.attrs;

import foundation.merci.external.R;

/**
 * The Timdicator attribute array, and the position of each attribute in it.
 */
public final class TimdicatorStyleable {

    public static final int[] ATTRS = R.styleable.Timdicator;

    public static final int CIRCLE_RADIUS = R.styleable.Timdicator_timdicatorCircleRadius;

    public static final int DISTANCE_BETWEEN_CIRCLES = R.styleable.Timdicator_timdicatorDistanceBetweenCircles;

    public static final int NUMBER_OF_CIRCLES = R.styleable.Timdicator_timdicatorNumberOfCircles;

    public static final int CHOSEN_CIRCLE_COLOR = R.styleable.Timdicator_timdicatorChosenCircleColor;

    public static final int DEFAULT_CIRCLE_COLOR = R.styleable.Timdicator_timdicatorDefaultCircleColor;
}
