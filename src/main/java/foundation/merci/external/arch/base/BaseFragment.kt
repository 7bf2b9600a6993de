/*
 * Base for fragments: onCreateView inflates the layout named by layoutId and hands it to configUI.
 * LiveData passed to observeAny is routed through handleAny. Navigation objects from that stream
 * either go through the Navigation component or, for other kinds, to the hosting BaseActivity.
 */
package foundation.merci.external.arch.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.util.MerciLogger

abstract class BaseFragment : Fragment(), IBaseFragment {

    /**
     * Set only after inflation and configUI have both succeeded.
     */
    protected var viewCreated = false


    protected open fun handleAny(any: Any) {
        if (any is BaseNavigation) {
            handleNavigation(any)
            return
        }
    }

    fun handleNavigation(navigation: BaseNavigation) {
        if (navigation is BaseNavigation.DefaultNavigation) {
            findNavController().navigate(navigation.actionId)
        } else {
            // If the host is not a BaseActivity, the navigation is dropped silently.
            baseActivity()?.let {
                it.handleNavigation(navigation)
            }
        }
    }

    protected fun baseActivity(): BaseActivity<*>? {
        return activity as? BaseActivity<*>
    }

    protected fun requireBaseActivity(): BaseActivity<*> {
        // Throws ClassCastException when the host is not a BaseActivity.
        return requireActivity() as BaseActivity<*>
    }

    protected fun observeAny(data: LiveData<Any>) {
        // Tied to the fragment's own lifecycle, not the view's.
        data.observe(this, Observer {
            handleAny(it)
        })
    }

    protected fun setTitle(titleId: Int) {
        baseActivity()?.setTitle(titleId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            val view = inflater.inflate(layoutId, container, false)
            configUI(view)
            viewCreated = true
            view
        } catch (e: Exception) {
            // Any failure while inflating or in configUI is logged, and the fragment gets no view.
            MerciLogger.debug(throwable = e)
            null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
