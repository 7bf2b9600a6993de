/*
 * Lets the user choose a ride origin or destination, either by typing a free-text search or by
 * tapping one of the saved addresses held in RideStore. A caller builds the launch intent with
 * createIntent. onCreate reads the AddressPointType back, passes it to AddressSearchViewModel and
 * pre-fills the field from RideStore. Typing switches the screen between a default layout, which
 * shows the saved addresses, and a search layout with a search button. Results come back through
 * the view model's LiveData, and choosing a suggestion or a saved address forwards it to the view
 * model, sets RESULT_OK and finishes.
 */
package app.merci.merchant.taxis99.ui.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import app.merci.generated.ids.DrawableIds
import app.merci.generated.ids.TaxiViewIds
import app.merci.features.rides.StringIds
import app.merci.features.rides.databinding.MciActivityAddressBinding
import app.merci.address.search.AddressSearchViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.AddressPointType
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.data.model.UserAddress
import app.merci.merchant.taxis99.ui.address.adapter.AddressSearchAdapter
import app.merci.merchant.taxis99.ui.address.adapter.UserAddressAdapter
import app.merci.merchant.taxis99.ui.ride.RideStore
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.isGone
import foundation.merci.external.util.exts.isVisible
import foundation.merci.external.util.exts.showKeyboard

class AddressActivity : BaseActivity<ViewModelFactory>(),
    AddressSearchAdapter.OnAddressClickListener,
    UserAddressAdapter.OnUserAddressActionListener {
    companion object IntentFactory {
        private const val EXTRA_ADDRESS_TYPE = "EXTRA_ADDRESS_TYPE"
        /**
         * The enum is stored by its name, and onCreate turns it back with valueOf, so the extra
         * must hold the exact name of an AddressPointType constant.
         */
        fun createIntent(context: Context, type: AddressPointType): Intent {
            val intent = Intent(context, AddressActivity::class.java)
            intent.putExtra(EXTRA_ADDRESS_TYPE, type.name)
            return intent
        }
    }

    private lateinit var addressType: AddressPointType
    private lateinit var binding: MciActivityAddressBinding
    /**
     * This is a getter, so every read builds a new factory from the application.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    private val viewModel: AddressSearchViewModel by viewModels { viewModelFactory }
    /**
     * Both adapters take the activity as their listener, so row clicks come back through the
     * listener overrides further down.
     */
    private val suggestionAdapter = AddressSearchAdapter(this)
    private val userAddressAdapter = UserAddressAdapter(this)

    // True while a new search may be started; cleared once a search runs
    private var searchVisible = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MciActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra finishes the activity, and the return stops onCreate before it reads the
        // lateinit addressType.
        val addressTypeName = intent.getStringExtra(EXTRA_ADDRESS_TYPE) ?: run {
            finish()
            return
        }
        // valueOf throws IllegalArgumentException if the name matches no constant.
        addressType = AddressPointType.valueOf(addressTypeName)
        viewModel.addressType = addressType

        // The text is set before the watcher is attached, so the pre-filled address does not
        // switch the screen into search mode.
        binding.editText.setText(RideStore.getFormattedAddress(addressType))
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Non-blank text shows the erase button and may switch to the search layout; blank
            // text restores the default layout and re-arms searching.
            override fun afterTextChanged(s: Editable?) {
                if (binding.editText.text.isNotBlank()) {
                    binding.eraseTextButton.visibility = View.VISIBLE
                    updateSearchVisibility()
                } else {
                    resetState()
                    binding.eraseTextButton.visibility = View.INVISIBLE
                }
            }
        })
        binding.editText.showKeyboard()
        // Any editor action, such as the keyboard's enter or done key, starts a search, and
        // returning true consumes the event.
        binding.editText.setOnEditorActionListener { _, _, _ ->
            runSearch()
            true
        }

        binding.addressRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.addressRecycler.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.addressRecycler.adapter = suggestionAdapter
        binding.userAddressesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.userAddressesRecyclerView.adapter = userAddressAdapter
        // The list is filled at once from RideStore and filled again when addressesReady emits
        // after fetchCustomerAddresses.
        userAddressAdapter.setAddresses(RideStore.userAddresses)

        binding.eraseTextButton.setOnClickListener {
            binding.editText.setText(null)
            resetState()
        }
        binding.searchButton.setOnClickListener { runSearch() }
        // On SUCCESS the no-results label shows only for an empty list, while on ERROR it always
        // shows, even when the error carries data. A null list is treated as empty in both cases.
        viewModel.searchResults.observe(this) { state ->
            when (state.status) {
                ViewState.Status.LOADING -> binding.progressBar.visibility = View.VISIBLE
                ViewState.Status.SUCCESS -> {
                    binding.progressBar.visibility = View.GONE
                    val addresses = state.data ?: listOf()
                    suggestionAdapter.setItems(addresses)
                    if (addresses.isNotEmpty()) {
                        binding.noResultsTextView.visibility = View.GONE
                    } else {
                        binding.noResultsTextView.visibility = View.VISIBLE
                    }
                }
                ViewState.Status.ERROR -> {
                    binding.progressBar.visibility = View.GONE
                    val addresses = state.data ?: listOf()
                    suggestionAdapter.setItems(addresses)
                    binding.noResultsTextView.visibility = View.VISIBLE
                }

                else -> binding.progressBar.visibility = View.GONE
            }
        }

        viewModel.addressesReady.observe(this) {
            userAddressAdapter.setAddresses(RideStore.userAddresses)
        }

        // A selected address opens SearchAddressActivity with request code 0. onActivityResult
        // refetches the saved addresses on RESULT_OK whatever the request code is.
        viewModel.addressSelected.observe(this) {
            val intent = Intent(this, SearchAddressActivity::class.java)
            startActivityForResult(intent, 0)
        }
        viewModel.fetchCustomerAddresses()
    }

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        // The when covers both AddressPointType constants: the hint goes on the edit text and the
        // title on the action bar.
        val (title, hint) = when (addressType) {
            AddressPointType.ORIGIN -> StringIds.originTitle to StringIds.originHint
            AddressPointType.DESTINATION -> StringIds.destinationTitle to StringIds.destinationHint
        }
        binding.editText.setHint(hint)
        actionBar.title = getString(title)
        actionBar.setDisplayHomeAsUpEnabled(true)
        val toolbar = findViewById<Toolbar>(TaxiViewIds.toolbar)
        toolbar.setNavigationIcon(DrawableIds.navigationIcon)
    }


    /**
     * This hands the address to the same view model call as onAddressClick, but it neither sets a
     * result nor finishes, so the activity stays open.
     */
    override fun onNewAddressClick(userAddress: UserAddress) {
        hideKeyboard()
        viewModel.onUserAddressClicked(userAddress)
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK.
     */
    override fun onItemClick(item: AddressSearchItem) {
        hideKeyboard()
        viewModel.onAddressSelected(item)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Nothing is removed from the adapter here; the shown list changes only when addressesReady
     * emits.
     */
    override fun onAddressDelete(userAddress: UserAddress) {
        viewModel.selectAddressType(userAddress)
    }

    override fun onAddressClick(userAddress: UserAddress) {
        hideKeyboard()
        viewModel.onUserAddressClicked(userAddress)
        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            viewModel.fetchCustomerAddresses()
        }
    }


    private fun runSearch() {
        // The flag lets one search run per edit. For example, pressing enter twice calls
        // searchAddress only once, and searching becomes possible again only after resetState
        // runs.
        if (!searchVisible) return
        searchVisible = false
        binding.searchButton.visibility = View.GONE
        binding.searchIcon.visibility = View.GONE
        hideKeyboard()
        viewModel.searchAddress(binding.editText.text.toString())
    }

    /**
     * beginDelayedTransition animates the visibility changes that follow it. The views are set to
     * INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private fun updateSearchVisibility() {
        val hiddenViews = listOf(binding.divider, binding.titleText, binding.userAddressesRecyclerView)
        if (binding.editText.text.isNullOrBlank() && binding.searchButton.isVisible) {
            TransitionManager.beginDelayedTransition(binding.contentLayout)
            hiddenViews.forEach { it.visibility = View.VISIBLE }
            binding.searchButton.visibility = View.GONE
            binding.searchIcon.visibility = View.GONE

            suggestionAdapter.setItems(listOf())
            return
        }
        // The search layout appears only while no search has run since the last reset. After "Rua"
        // is typed and searched, typing more does not bring the button back.
        if (binding.editText.text.isNotBlank() && binding.searchButton.isGone && searchVisible) {
            TransitionManager.beginDelayedTransition(binding.contentLayout)
            hiddenViews.forEach { it.visibility = View.INVISIBLE }
            binding.searchButton.visibility = View.VISIBLE
            binding.searchIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Both the erase button and blank text call this, so clearing with the button runs it twice:
     * once through setText(null) firing the watcher and once directly.
     */
    private fun resetState() {
        val defaultViews = listOf(binding.divider, binding.titleText, binding.userAddressesRecyclerView)
        defaultViews.forEach { it.visibility = View.VISIBLE }
        binding.searchButton.visibility = View.GONE
        binding.searchIcon.visibility = View.GONE
        suggestionAdapter.setItems(listOf())
        searchVisible = true
    }

}
