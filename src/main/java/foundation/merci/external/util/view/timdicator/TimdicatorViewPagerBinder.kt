package foundation.merci.external.util.view.timdicator

import android.database.DataSetObserver
import androidx.viewpager.widget.ViewPager

/**
 * Keeps a Timdicator in step with a ViewPager: one circle per page, the current one highlighted.
 * Made by TimdicatorBinder.attachViewPager and attachViewPagerDynamically.
 */
class TimdicatorViewPagerBinder : LifeCycleObserver {

    private var timdicator: Timdicator? = null
    private var viewPager: ViewPager? = null
    private var dataSetObserver: DataSetObserver? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            timdicator?.setIndex(position)
        }
    }

    /**
     * The number of circles is read once, from the adapter the pager has now.
     */
    fun attach(timdicator: Timdicator, viewPager: ViewPager) {
        this.timdicator = timdicator
        this.viewPager = viewPager
        timdicator.setLifeCycleObserver(this)
        viewPager.addOnPageChangeListener(pageListener)
        updateCount()
        timdicator.setIndex(viewPager.currentItem)
    }

    /**
     * Like attach, and the circles are recounted whenever the pager's adapter reports a change.
     */
    fun attachDynamically(timdicator: Timdicator, viewPager: ViewPager) {
        attach(timdicator, viewPager)
        dataSetObserver = object : DataSetObserver() {
            override fun onChanged() {
                updateCount()
                this@TimdicatorViewPagerBinder.viewPager?.let { timdicator.setIndex(it.currentItem) }
            }
        }.also { viewPager.adapter?.registerDataSetObserver(it) }
    }

    override fun onDetached() {
        viewPager?.removeOnPageChangeListener(pageListener)
        dataSetObserver?.let { viewPager?.adapter?.unregisterDataSetObserver(it) }
        dataSetObserver = null
        viewPager = null
        timdicator = null
    }

    private fun updateCount() {
        timdicator?.apply {
            setNumberOfCircles(viewPager?.adapter?.count ?: 0)
            requestLayout()
            invalidate()
        }
    }
}
