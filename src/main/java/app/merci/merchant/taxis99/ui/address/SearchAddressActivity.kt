/*
 * Lets the user search for an address and pick one to save. Typing, the keyboard Done action, the
 * search button and a prefill from RideStore all pass the current text to onSearchInputChanged.
 * The view model's searchResults feed the adapter. Tapping a result opens SaveAddressActivity for
 * a result, and a RESULT_OK from it is passed on by finishing this screen with RESULT_OK as well,
 * so both screens close together.
 */
package app.merci.merchant.taxis99.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.merci.feature.taxis.R
import app.merci.feature.taxis.databinding.MciActivitySearchAddressBinding
import app.merci.address.search.AddressSearchViewModel
import app.merci.address.search.ViewModelFactory
import app.merci.merchant.taxis99.data.model.AddressSearchItem
import app.merci.merchant.taxis99.ui.address.adapter.AddressSearchAdapter
import app.merci.merchant.taxis99.ui.ride.RideStore
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.showKeyboard

class SearchAddressActivity : BaseActivity<ViewModelFactory>(), AddressSearchAdapter.OnAddressClickListener {

    private val viewModel: AddressSearchViewModel by viewModels { viewModelFactory }

    private lateinit var binding: MciActivitySearchAddressBinding

    /**
     * Created at construction with this activity as its click listener, so taps arrive in
     * onItemClick.
     */
    private val adapter = AddressSearchAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MciActivitySearchAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.editText.showKeyboard()

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Every edit sends the whole current text, not just the change. The erase button is
            // shown only for non-blank text; INVISIBLE keeps its space so the layout does not
            // shift.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onSearchInputChanged(binding.editText.text.toString())

                if (binding.editText.text.isNotBlank()) {
                    binding.eraseTextButton.visibility = View.VISIBLE
                } else {
                    binding.eraseTextButton.visibility = View.INVISIBLE
                }
            }
        })

        // Returns true for every editor action, so actions other than Done are consumed without
        // doing anything.
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.onSearchInputChanged(binding.editText.text.toString())
            }
            true
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )

        binding.recyclerView.adapter = adapter

        // Hides the keyboard first so the results list is not covered, then searches again with
        // the current text.
        binding.searchButton.setOnClickListener {
            hideKeyboard()
            viewModel.onSearchInputChanged(binding.editText.text.toString())
        }

        binding.eraseTextButton.setOnClickListener {
            // Clearing the text fires afterTextChanged, which sends an empty query and hides this
            // button again.
            binding.editText.text = null
        }

        viewModel.searchResults.observe(this) { viewState ->
            when (viewState.status) {
                ViewState.Status.SUCCESS -> {
                    // A success without data clears the list instead of leaving old results.
                    adapter.setItems(viewState.data ?: emptyList())
                }
                ViewState.Status.ERROR -> {
                    // Errors leave the current list as it is; loading and other states change
                    // nothing.
                    showServerError(viewState.error)
                }
                else -> {}
            }
        }

        // Prefill the search with the saved address of the current address type
        RideStore.findUserAddress(RideStore.addressType)?.let {
            // A null fullAddress leaves the field empty.
            binding.editText.setText(it.address?.fullAddress)
            // Moves the cursor to the end so the user can keep typing after the prefilled address.
            binding.editText.setSelection(binding.editText.text.length)
            viewModel.onSearchInputChanged(binding.editText.text.toString())
        }
    }

    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)
        actionBar.setTitle(getString(R.string.mci_search_address_activity_title))
        actionBar.setDisplayHomeAsUpEnabled(true)
        // Set after the base setup so this icon replaces the default navigation icon.
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.mci_ic_navigate_before_24)
    }

    override fun onItemClick(item: AddressSearchItem) {
        binding.editText.hideKeyboard()
        // Uses request code 0; onActivityResult does not check it.
        startActivityForResult(SaveAddressActivity.createIntent(this, item), 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as going back from the save screen, keeps this screen and its
        // results open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
