/*
 * Shows the establishments held by the payment view model, which is shared with the host activity,
 * and refreshes that list from the device location. Views are wired in configUI, which also draws
 * any state already cached, and later states come through a LiveData observer bound to the view
 * lifecycle. Location comes from a LocationHelper created once in onActivityCreated, started in
 * onStart and stopped in onStop or after the first non-null fix. A fix, a location error or a
 * denied permission (request code 1001) each end in refreshEstablishments, which gets null when
 * there is no location. Tapping an establishment passes its location and name to handleNavigation.
 */
package kit.merci.offline.payment.ui.main

import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.arch.base.HomeActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCIEstablishment
import foundation.merci.external.helper.LocationHelper
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.util.exts.changeStatusBarColor
import foundation.merci.external.util.exts.defaultItemDecoration
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import kit.merci.components.forms.ui.FormSectionComponent
import kit.merci.offline.payment.R
import kit.merci.offline.payment.ui.main.establishment.EstablishmentAdapter
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory

class OfflinePaymentEstablishmentFragment : BaseFragment() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * activityViewModels scopes this to the host activity, so the same instance is shared with
     * other fragments of that activity; the factory lambda is used only when no instance exists
     * yet.
     */
    private val viewModel by activityViewModels<OfflinePaymentViewModel> {
        OfflineViewModelFactory(requireActivity().application)
    }

    /**
     * Null until onActivityCreated builds it; the safe calls in onStart and onStop make those
     * calls do nothing while it is null.
     */
    private var locationHelper: LocationHelper? = null

    companion object {
        fun create(): OfflinePaymentEstablishmentFragment {
            return OfflinePaymentEstablishmentFragment()
        }
    }

    override val layoutId: Int get() {
        return R.layout.fragment_establishments
    }

    /**
     * Runs only while attached to an activity; it sets up the list and the title tile, then draws
     * the state already held by the view model.
     */
    override fun configUI(view: View) {
        activity?.let {
            view.findViewById<RecyclerView>(R.id.establishmentsList)
                    ?.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)

            view.findViewById<RecyclerView>(R.id.establishmentsList)
                    ?.defaultItemDecoration()

            view.findViewById<FormSectionComponent>(R.id.establishmentsTextTile).apply {
                makeVisible()
                setText(getString(R.string.establishmentsTextFormat, getString(R.string.establishmentsLabel)))
            }

            // Draws whatever state is cached, e.g. a SUCCESS list loaded before this view was
            // rebuilt, without waiting for the observer.
            viewModel.getEstablishmentsState().value?.also { renderEstablishments(view, it) }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeEstablishments()

        // Built only when still null, so a second onActivityCreated on the same fragment reuses
        // the existing helper and its callback.
        locationHelper ?: run {
            locationHelper = LocationHelper(requireActivity(), locationCallback, LocationHelper.Mode.LOW_PRIORITY)
        }
    }

    private fun observeEstablishments() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again
        // when the view is rebuilt.
        viewModel.getEstablishmentsState().observe(
                viewLifecycleOwner, Observer { state -> renderEstablishments(view, state) })
    }

    /**
     * LOADING shows the spinner. SUCCESS and ERROR are handled the same way: the spinner is
     * hidden, and a non-empty data list gets a new adapter, while null or empty data (e.g. an
     * ERROR with no data) hides the title tile, shows the empty image and text, and keeps the
     * error image gone. Any other status is ignored.
     */
    private fun renderEstablishments(view: View?, state: ViewState<List<MCIEstablishment>>) {
        when (state.status) {

            ViewState.Status.LOADING -> view?.findViewById<ProgressBar>(R.id.progress)
                    ?.makeVisible()

            ViewState.Status.SUCCESS, ViewState.Status.ERROR -> {
                view?.findViewById<ProgressBar>(R.id.progress)
                        ?.makeInvisible()


                // takeIf turns an empty list into null, so the run branch below covers both
                // missing and empty data.
                state.data?.takeIf { it.isNotEmpty() }
                        ?.let { establishments ->
                            val adapter = EstablishmentAdapter(establishments)
                            // Each tap builds a navigation intent from the tapped establishment,
                            // with its location as the location and its name as the label.
                            adapter.onItemClick = {
                                handleNavigation(BaseNavigation.NavigationIntent(
                                        location = it.location,
                                        label = it.name
                                ))
                            }
                            view?.findViewById<RecyclerView>(R.id.establishmentsList)
                                    ?.adapter = adapter
                        } ?: run {
                    view?.findViewById<FormSectionComponent>(R.id.establishmentsTextTile)
                            ?.hide()

                    view?.findViewById<ImageView>(R.id.emptyImage)
                            ?.makeVisible()

                    view?.findViewById<TextView>(R.id.emptyText)
                            ?.makeVisible()

                    view?.findViewById<ImageView>(R.id.errorImage)
                            ?.makeGone()
                }

                return
            }

            else -> return
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // 1001 matches the code sent from onLocationPermissionNeeded; the grant is checked again
        // with checkSelfPermission instead of being read from grantResults.
        when (requestCode) {
            // location permission request
            1001 -> locationHelper?.let {
                // Granted: restart updates, and the first fix triggers the refresh. Denied:
                // refresh without a location so the list still loads.
                if (ContextCompat.checkSelfPermission(requireContext(), it.permission) == PackageManager.PERMISSION_GRANTED) {
                    it.startLocationUpdates()
                } else {
                    viewModel.refreshEstablishments(null)
                }
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? HomeActivity)?.let {
            // The status bar turns white only when the host is a HomeActivity whose pay section is
            // selected; other hosts keep their colour.
            if (it.payIsSelected()) {
                activity?.changeStatusBarColor(Color.WHITE, true, false)
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Location updates run only while the fragment is started, and onStop halts them.
        locationHelper?.startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        locationHelper?.stopLocationUpdates()
    }

    private val locationCallback =
        object : LocationHelper.LocationHelperCallback {
            override fun onLocationPermissionNeeded(permission: String) {
                requestPermissions(arrayOf(permission), 1001)
            }

            // A failed location request still loads the list, just without a location.
            override fun onLocationRequestError(error: Exception) {
                viewModel.refreshEstablishments(null)
            }

            override fun onLocationUpdate(location: Location?) {
                // Null locations are skipped and updates keep running; a non-null fix triggers the
                // refresh, then updates stop until the next onStart.
                location?.let {
                    viewModel.refreshEstablishments(it)
                    locationHelper?.stopLocationUpdates()
                }
            }

            override fun onLocationRequestSuccess() {
                // Silence is Golden
            }
        }
}
