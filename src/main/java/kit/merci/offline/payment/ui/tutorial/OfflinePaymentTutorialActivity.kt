/*
 * Runs a three-slide tutorial as a horizontal RecyclerView that snaps one slide at a time. A
 * Timdicator binder links the page indicator to the list, and this activity registers as its
 * observer. Each page change from the binder updates currentPage and refreshes the button label
 * and texts. The next button smooth-scrolls to the following slide, or finishes on the last one,
 * and the close button always finishes. The binder is detached and cleared in onDestroy.
 */
package kit.merci.offline.payment.ui.tutorial

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.google.android.material.button.MaterialButton

import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.util.view.timdicator.TimdicatorBinder
import foundation.merci.external.util.view.timdicator.TimdicatorObserver
import foundation.merci.external.util.view.timdicator.TimdicatorRecyclerViewBinder
import foundation.merci.external.util.view.timdicator.TimdicatorViewGroup

import kit.merci.offline.payment.IdIds
import kit.merci.offline.payment.LayoutIds
import kit.merci.offline.payment.ResourceStrings
import kit.merci.offline.payment.ui.tutorial.slides.SlideAdapter
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory

internal class OfflinePaymentTutorialActivity : BaseActivity<OfflineViewModelFactory>(),
    TimdicatorObserver {

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var scroller: LinearSmoothScroller
    /**
     * Ranges 0 to 2, and indexes titles and subtitles, so it must stay below their size of three.
     */
    private var currentPage: Int = 0
    /**
     * Nullable so onDestroy can detach and release it.
     */
    private var pageBinder: TimdicatorRecyclerViewBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_offline_payment_tutorial)
        configUI()
    }

    override fun onCurrentPageChanged(newPage: Int) {
        currentPage = newPage
        updateUi()
    }

    override fun onDestroy() {
        pageBinder?.onDetached()
        pageBinder = null
        super.onDestroy()
    }

    override val viewModelFactory get() = OfflineViewModelFactory(application)

    /**
     * Lazy, because getString needs the activity context. Each list needs exactly one entry per
     * page that the next button handles.
     */
    private val titles by lazy {
        listOf(
            getString(ResourceStrings.tutorial_title_first),
            getString(ResourceStrings.tutorial_title_second),
            getString(ResourceStrings.tutorial_title_third)
        )
    }
    private val subtitles by lazy {
        listOf(
            getString(ResourceStrings.tutorial_subtitle_first),
            getString(
                ResourceStrings.tutorial_subtitle_second,
                getString(ResourceStrings.app_name)
            ),
            getString(ResourceStrings.tutorial_subtitle_third)
        )
    }

    fun configUI() {
        // A single scroller is reused, and its targetPosition is reset before every scroll.
        scroller = LinearSmoothScroller(this)
        layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = findViewById<RecyclerView>(IdIds.recyclerView)
        recyclerView.let {
            it.layoutManager = layoutManager
            it.adapter = SlideAdapter()
        }
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // currentPage is passed as the starting page, which is 0 on a fresh launch.
        pageBinder = TimdicatorBinder.attachRecyclerView(
            findViewById<TimdicatorViewGroup>(IdIds.pageIndicator),
            recyclerView,
            snapHelper,
            currentPage
        )
        // Registers this activity so that the binder's page changes reach onCurrentPageChanged.
        pageBinder?.apply {
            setObserver(this@OfflinePaymentTutorialActivity)
        }

        findViewById<MaterialButton>(IdIds.nextButton).setOnClickListener {
            // For example, on page 1 the target becomes 2 and the list scrolls to it, while on
            // page 2 the activity finishes; any other value does nothing.
            when (currentPage) {
                0, 1 -> {
                    scroller.targetPosition = currentPage + 1
                    layoutManager.startSmoothScroll(scroller)
                }
                2 -> {
                    finish()
                }
            }
        }
        findViewById<ImageView>(IdIds.closeButton).setOnClickListener {
            finish()
        }
        updateUi()
    }

    private fun updateUi() {
        findViewById<MaterialButton>(IdIds.nextButton).apply {
            setText(
                when (currentPage == 2) {
                    true -> ResourceStrings.tutorial_finish
                    false -> ResourceStrings.tutorial_next
                }
            )
        }
        // The safe call skips updating the labels if the container is not found in the layout.
        findViewById<ConstraintLayout>(IdIds.labelContainer)?.apply {
            findViewById<TextView>(IdIds.label).setText(titles[currentPage])
            findViewById<TextView>(IdIds.label2).setText(subtitles[currentPage])
        }
    }
}
