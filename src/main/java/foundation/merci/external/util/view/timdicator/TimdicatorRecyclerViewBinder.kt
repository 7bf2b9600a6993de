package foundation.merci.external.util.view.timdicator

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Keeps a Timdicator or TimdicatorViewGroup in step with a paged RecyclerView: one circle per item,
 * the one of the snapped item highlighted. Made by TimdicatorBinder.attachRecyclerView.
 */
class TimdicatorRecyclerViewBinder : LifeCycleObserver {

    private var timdicator: Timdicator? = null
    private var timdicatorViewGroup: TimdicatorViewGroup? = null
    private var recyclerView: RecyclerView? = null
    private var snapHelper: SnapHelper? = null
    private var observer: TimdicatorObserver? = null
    private var currentIndex = RecyclerView.NO_POSITION

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateIndex()
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateTimdicator()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateTimdicator()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateTimdicator()
    }

    fun attach(timdicator: Timdicator, recyclerView: RecyclerView, snapHelper: SnapHelper, initialIndex: Int) {
        this.timdicator = timdicator
        timdicator.setLifeCycleObserver(this)
        bind(recyclerView, snapHelper, initialIndex)
    }

    fun attach(timdicatorViewGroup: TimdicatorViewGroup, recyclerView: RecyclerView, snapHelper: SnapHelper, initialIndex: Int) {
        this.timdicatorViewGroup = timdicatorViewGroup
        timdicatorViewGroup.setLifeCycleObserver(this)
        bind(recyclerView, snapHelper, initialIndex)
    }

    fun setObserver(observer: TimdicatorObserver) {
        this.observer = observer
    }

    /**
     * Recounts the circles from the adapter and highlights the item now snapped. Also run by the
     * binder itself whenever the adapter reports a change.
     */
    fun updateTimdicator() {
        val count = recyclerView?.adapter?.itemCount ?: 0
        timdicator?.apply {
            setNumberOfCircles(count)
            // The circles' places are cached until the next layout request.
            requestLayout()
            invalidate()
        }
        timdicatorViewGroup?.setNumberOfCircles(count)
        currentIndex = RecyclerView.NO_POSITION
        updateIndex()
    }

    /**
     * Stops following the list; the indicator keeps what it shows.
     */
    override fun onDetached() {
        recyclerView?.removeOnScrollListener(scrollListener)
        try {
            recyclerView?.adapter?.unregisterAdapterDataObserver(dataObserver)
        } catch (e: IllegalStateException) {
            // the adapter was swapped after attach, so it never had this observer
        }
        recyclerView = null
        snapHelper = null
        timdicator = null
        timdicatorViewGroup = null
        observer = null
    }

    private fun bind(recyclerView: RecyclerView, snapHelper: SnapHelper, initialIndex: Int) {
        this.recyclerView = recyclerView
        this.snapHelper = snapHelper
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.adapter?.registerAdapterDataObserver(dataObserver)
        val count = recyclerView.adapter?.itemCount ?: 0
        timdicator?.setNumberOfCircles(count)
        timdicatorViewGroup?.setNumberOfCircles(count)
        // The initial index is shown as is; the observer only hears of later changes.
        currentIndex = initialIndex
        setIndicatorIndex(initialIndex)
    }

    private fun updateIndex() {
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper?.findSnapView(layoutManager) ?: return
        val index = layoutManager.getPosition(snapView)
        if (index == RecyclerView.NO_POSITION || index == currentIndex) return
        currentIndex = index
        setIndicatorIndex(index)
        observer?.onCurrentPageChanged(index)
    }

    private fun setIndicatorIndex(index: Int) {
        timdicator?.setIndex(index)
        timdicatorViewGroup?.setIndex(index)
    }
}
