/*
 * Shows one address picked from a search, lets the user give it a name and a reference, and asks
 * the shared address view model to save it. The address arrives as a parcelable extra written by
 * createIntent. The save button feeds the two text fields to saveAddress, and the saveState
 * observer switches between a spinner and the form. On success it finishes with RESULT_OK; on
 * error it keeps the form open and reports the error.
 */
package app.merci.merchant.taxis99.ui.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.core.view.isVisible
import app.merci.feature.taxis.R
import app.merci.feature.taxis.databinding.MciActivitySaveAddressBinding
import app.merci.address.search.AddressSearchViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.ui.ride.RideStore
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState

class SaveAddressActivity : BaseActivity<ViewModelFactory>() {

    private val viewModel: AddressSearchViewModel by viewModels { viewModelFactory }

    private lateinit var binding: MciActivitySaveAddressBinding

    companion object {
        /**
         * Same key for the write in createIntent and the read in onCreate, so starting the screen
         * through createIntent is what makes the address available.
         */
        private const val EXTRA_ADDRESS_SEARCH_ITEM = "EXTRA_ADDRESS_SEARCH_ITEM"

        fun createIntent(context: Context, addressSearchItem: AddressSearchItem): Intent {
            return Intent(context, SaveAddressActivity::class.java).apply {
                putExtra(EXTRA_ADDRESS_SEARCH_ITEM, addressSearchItem)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MciActivitySaveAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Null when the activity is started without this extra, for example not through
        // createIntent.
        val item = intent.getParcelableExtra<AddressSearchItem>(EXTRA_ADDRESS_SEARCH_ITEM)

        // The return is needed because finish only schedules closing; without it the rest of
        // onCreate would still run with no address.
        if (item == null) {
            finish()
            return
        }

        binding.textAddress.text = item.formattedAddress
        // The icon changes only when a ride address type is set; otherwise the layout's own image
        // stays.
        RideStore.addressType?.let { addressType ->
            binding.addressIcon.setImageResource(addressType.iconResId)
        }

        // Both fields are read at click time, so untouched fields are sent as empty strings.
        binding.saveButton.setOnClickListener {
            val addressName = binding.addressNameEditText.text.toString()
            val reference = binding.referenceEditText.text.toString()
            viewModel.saveAddress(item, addressName, reference)
        }

        // Any status other than the three handled ones also shows the form.
        viewModel.saveState.observe(this) { state ->
            when (state.status) {
                ViewState.Status.SUCCESS -> {
                    showContent()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                ViewState.Status.ERROR -> {
                    showContent()
                    showServerError(state.error)
                }
                ViewState.Status.LOADING -> showLoading()
                else -> showContent()
            }
        }
    }

    /**
     * Builds a new factory on each access; the viewModels delegate reads it only when the view
     * model is first needed.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        actionBar.setTitle(getString(R.string.mci_save_address_activity_title))
    }

    private fun showContent() {
        binding.addressContainer.isVisible = true
        binding.progressBar.isVisible = false
    }

    private fun showLoading() {
        binding.addressContainer.isVisible = false
        binding.progressBar.isVisible = true
    }
}
