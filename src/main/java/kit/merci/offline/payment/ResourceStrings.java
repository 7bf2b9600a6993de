package kit.merci.offline.payment;

/**
 * Strings of the pay summary and the offline payment tutorial.
 */
public final class ResourceStrings {
    public static final int pay_summary_title = R.string.pay_summary_title;
    public static final int share_title = R.string.share_title;
    public static final int default_error_message = R.string.default_error_message;
    public static final int tutorial_title_first = R.string.tutorial_title_first;
    public static final int tutorial_title_second = R.string.tutorial_title_second;
    public static final int tutorial_title_third = R.string.tutorial_title_third;
    public static final int tutorial_subtitle_first = R.string.tutorial_subtitle_first;
    public static final int tutorial_subtitle_second = R.string.tutorial_subtitle_second;
    public static final int tutorial_subtitle_third = R.string.tutorial_subtitle_third;
    public static final int app_name = R.string.app_name;
    public static final int tutorial_finish = R.string.tutorial_finish;
    public static final int tutorial_next = R.string.tutorial_next;
}
