package kit.merci.offline.payment;

/**
 * Drawables of the offline payment screens: the summary's back arrow and the tutorial's slides.
 */
public final class DrawableIds {
    public static final int ic_arrow_back = R.drawable.ic_arrow_back;
    public static final int tutorialSlideFirst = R.drawable.offline_payment_tutorial_slide_first;
    public static final int tutorialSlideSecond = R.drawable.offline_payment_tutorial_slide_second;
    public static final int tutorialSlideThird = R.drawable.offline_payment_tutorial_slide_third;
}
