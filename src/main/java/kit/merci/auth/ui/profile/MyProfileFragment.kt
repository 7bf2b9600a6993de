/*
 * Shows the signed-in customer's name, masked email and formatted phone number in a two-line form,
 * and opens a phone-number flow once the user re-authenticates. Tapping the phone row asks for
 * biometry, and a password sheet is shown if biometry fails; a successful check swaps the
 * activity's fragment container for a nav host built from the phone-number graph. A listener on
 * that host's controller hides the activity overlay or recolors the status bar as destinations
 * change. The fragment keeps the host so the listener can be detached when a newer host replaces
 * it or when the fragment is destroyed.
 */
package kit.merci.auth.ui.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import foundation.merci.external.helper.BiometricHelper
import foundation.merci.external.session.SessionManager
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.PhoneNumberFormat
import foundation.merci.external.util.exts.animateStatusBarColor
import foundation.merci.external.util.exts.hideEmail
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.auth.R
import app.ui.binding.TwoLineFormsBinding
import kit.merci.auth.ui.validation.PasswordBottomSheet
import app.auth.viewmodel.AccountViewModel
import app.auth.viewmodel.AccountViewModelFactory

class MyProfileFragment : Fragment(R.layout.two_line_forms) {
    private var navHostFragment: NavHostFragment? = null
    private var binding: TwoLineFormsBinding? = null
    /**
     * The view model lives in this fragment's own store. The factory, and its requireActivity
     * call, only run when viewModel is first read in observeProfileUpdates, after the fragment is
     * attached.
     */
    private val viewModelLazy = createViewModelLazy(
            viewModelClass = AccountViewModel::class,
            storeProducer = { viewModelStore },
            factoryProducer = { AccountViewModelFactory(requireActivity().application) }
    )

    // Hides the overlay on the closing destination and recolors the status bar on the other two
    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            // This has no effect when the host activity is not a ProfileActivity, because
            // updateOverlayVisibility casts it safely.
            R.id.overlayDismissDestination -> {
                updateOverlayVisibility(false)
            }
            R.id.coloredStatusBarDestination, R.id.coloredStatusBarAltDestination -> {
                activity?.animateStatusBarColor(R.color.status_bar_start, R.color.status_bar_end)
            }
        }
    }

    private fun authenticateWithBiometry() {
        val biometryDelegate = object : BiometricHelper.BiometryDelegate {
            override fun onError() {
                // The isAdded check stops the flow from starting if the sheet reports a result
                // after this fragment has left its activity.
                PasswordBottomSheet(object : PasswordBottomSheet.ResultListener {
                    override fun onResult(success: Boolean) {
                        if (isAdded && success) {
                            openPhoneNumberFlow()
                        }
                    }
                }).show(requireActivity().supportFragmentManager, "PASSWORD_BOTTOM_SHEET")
            }

            override fun onSuccess() {
                openPhoneNumberFlow()
            }
        }

        BiometricHelper.requestBiometry(
            this,
            biometryDelegate,
            getString(R.string.authenticate),
            getString(R.string.fingerprint_explanation),
            getString(R.string.swap_to_pwd_auth)
        )
    }

    private fun updateOverlayVisibility(makeVisible: Boolean) {
        // The second argument, true, also switches the activity's status bar style to match the
        // overlay.
        val activity = activity as? ProfileActivity
        activity?.setFullscreenOverlayVisible(makeVisible, true)
    }

    private fun setupViews() {
        // Setup does nothing without a binding, and the toolbar is only configured while the
        // fragment is attached to an activity.
        binding?.let { layoutBinding ->
            activity?.let { activity ->
                activity.setupToolbar(
                    layoutBinding.root.findViewById<View>(R.id.appToolbar),
                    ToolbarOptions()
                        .withTitleId(R.string.my_profile)
                )
            }

            bindCustomerDetails()
            // Tapping the phone-number row requires authentication before the phone-number flow
            // can open.
            layoutBinding.secondLines.setOnClickListener { authenticateWithBiometry() }
            layoutBinding.singleLine.setOnClickListener { findNavController().navigate(R.id.actionSingleLine) }
        }
    }

    private fun bindCustomerDetails() {
        // Nothing is bound when there is no session or customer, and the email is always shown
        // masked.
        SessionManager.session?.customer?.let { customer ->
            binding?.apply {
                firstLines.tintText()
                firstLines.setTexts(customer.name, customer.email?.hideEmail())
                secondLines.setMixedTexts(
                    R.string.phone_number,
                    CommonUtils.formatPhoneNumber(customer.phoneNumber, PhoneNumberFormat.WITH_PARENTHESIS)
                )
                singleLine.setText(R.string.single_line_option)
            }
        }
    }

    private val viewModel: AccountViewModel by viewModelLazy

    private fun observeProfileUpdates() {
        // Every emission rebinds from the session, whatever the boolean value is. Because the
        // observer is tied to the view lifecycle, it stops once the view is destroyed.
        viewModel.verified.observe(viewLifecycleOwner, Observer<Boolean> {
            bindCustomerDetails()
        })
    }

    private fun openPhoneNumberFlow() {
        replaceContentWithNavHost()
    }

    private fun replaceContentWithNavHost() {
        // Outside a ProfileActivity, no host is created and nothing changes.
        val activity: ProfileActivity = activity as? ProfileActivity ?: return
        val navHostFragment = NavHostFragment.create(R.navigation.phone_number_nav_graph)

        // The previous host's controller is detached first, so only the newest host drives overlay
        // and status bar changes.
        this.navHostFragment?.navController?.removeOnDestinationChangedListener(destinationChangedListener)
        this.navHostFragment = navHostFragment

        // Making the host the primary navigation fragment lets it take system back presses.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .runOnCommit {
                // This waits for the commit because the host's NavController only exists once the
                // host is attached. A lookup before the commit would fail.
                navHostFragment.findNavController().addOnDestinationChangedListener(destinationChangedListener)
                navHostFragment.findNavController().navigate(R.id.actionPhoneNumberStart)
            }
            .commit()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeProfileUpdates()
    }

    override fun onDestroyView() {
        // Clearing the binding releases the destroyed views, and any later setupViews or
        // bindCustomerDetails call becomes a no-op.
        binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        // The nav host can outlive this fragment, so its controller must not keep the listener.
        this.navHostFragment?.navController?.removeOnDestinationChangedListener(destinationChangedListener)
        this.navHostFragment = null

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding wraps the view inflated from the layout given to the constructor.
        binding = TwoLineFormsBinding.bind(view)
        setupViews()
    }
}
