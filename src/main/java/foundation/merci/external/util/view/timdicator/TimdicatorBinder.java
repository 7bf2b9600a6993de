package foundation.merci.external.util.view.timdicator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

/**
 * Provide methods for binding RecyclerView, ViewPager and {@link TimdicatorViewGroup}.
 */
public class TimdicatorBinder {

    /**
     * Binds a Timdicator to a RecyclerView.
     * @param timdicator the Timdicator to bind.
     * @param recyclerView the RecyclerView to bind.
     * @param snapHelper SnapHelper which is used for binding with recyclerView.
     * @param initialIndex value passed on to the binder when attaching.
     * @return the object responsible for handling the relationship between this RecyclerView and
     * Timdicator.
     */
    public static TimdicatorRecyclerViewBinder attachRecyclerView(
            @NonNull Timdicator timdicator,
            @NonNull RecyclerView recyclerView,
            @NonNull SnapHelper snapHelper,
            int initialIndex) {
        // Each call creates a new binder; the returned object is the only handle to this pairing,
        // since nothing here keeps a reference.
        TimdicatorRecyclerViewBinder binder = new TimdicatorRecyclerViewBinder();
        binder.attach(timdicator, recyclerView, snapHelper, initialIndex);
        return binder;
    }

    /**
     * Binds a Timdicator to a ViewPager.
     * @param timdicator the Timdicator to bind.
     * @param viewPager the ViewPager to bind.
     */
    public static TimdicatorViewPagerBinder attachViewPager(@NonNull Timdicator timdicator, @NonNull ViewPager viewPager) {
        // A new binder per call, not retained here, as with attachRecyclerView.
        TimdicatorViewPagerBinder binder = new TimdicatorViewPagerBinder();
        binder.attach(timdicator, viewPager);
        return binder;
    }

    /**
     * Binds a Timdicator to a ViewPager dynamically.
     * @param timdicator the Timdicator to bind.
     * @param viewPager the ViewPager to bind.
     */
    public static TimdicatorViewPagerBinder attachViewPagerDynamically(
            @NonNull Timdicator timdicator,
            @NonNull ViewPager viewPager) {
        TimdicatorViewPagerBinder binder = new TimdicatorViewPagerBinder();
        // Differs from attachViewPager only in calling attachDynamically on the new binder.
        binder.attachDynamically(timdicator, viewPager);
        return binder;
    }

    /**
     * Binds a TimdicatorViewGroup to a RecyclerView.
     * @param timdicatorViewGroup the TimdicatorViewGroup to bind.
     * @param recyclerView the RecyclerView to bind.
     * @param snapHelper SnapHelper which is used for binding with recyclerView.
     * @param initialIndex value passed on to the binder when attaching.
     * @return the object responsible for handling the relationship between this RecyclerView and
     * TimdicatorViewGroup.
     */
    public static TimdicatorRecyclerViewBinder attachRecyclerView(
            @NonNull TimdicatorViewGroup timdicatorViewGroup,
            @NonNull RecyclerView recyclerView,
            @NonNull SnapHelper snapHelper,
            int initialIndex) {
        TimdicatorRecyclerViewBinder binder = new TimdicatorRecyclerViewBinder();
        // Same as the Timdicator overload, but hands the view group to the binder instead.
        binder.attach(timdicatorViewGroup, recyclerView, snapHelper, initialIndex);
        return binder;
    }
}
