/*
 * Bottom sheet where the user types a phone number to recharge, or picks one from contacts, backed
 * by a PhoneRechargeViewModel shared through the host activity's store. Views are wired in
 * onCreateView only when the view model already has a merchant. Text changes push the raw number
 * to the view model, while the submit button and keyboard action submit the masked text. State
 * LiveData observed from onCreate toggles the submit button and error, or dismisses the sheet; Rx
 * subscriptions share one CompositeDisposable disposed in onDestroyView.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.graphics.Paint
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContentResolverCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.widget.RxTextView

import foundation.merci.external.ui.base.BaseBottomSheetDialogFragment
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.hideKeyboard
import foundation.merci.external.util.exts.setOnClickWithThrottle
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.update

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import kit.merci.components.forms.ui.MaskType
import kit.merci.components.forms.ui.MaskedTextInputEditText
import kit.merci.marketplace.R
import kit.merci.marketplace.state.AccountAction
import kit.merci.marketplace.state.UiState
import kit.merci.marketplace.viewmodels.PhoneRechargeViewModel
import kit.merci.marketplace.viewmodels.ViewModelFactory

class PhoneRechargeNumberFragment : BaseBottomSheetDialogFragment() {

    /**
     * Holds the click throttle and text subscriptions made in onCreateView; disposed in
     * onDestroyView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Resolved from the activity's store, so this sheet reads and writes the same view model
     * instance as other fragments using that store.
     */
    private val viewModel: PhoneRechargeViewModel by
        createViewModelLazy(viewModelClass = PhoneRechargeViewModel::class,
            storeProducer = ActivityViewModelStoreProvider(this),
            factoryProducer = { ViewModelFactory(requireActivity().application) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CheckoutDialogTheme)
        // Observation is tied to the fragment lifecycle, not the view's, so it starts here before
        // any view exists; the handlers therefore tolerate a null view.
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_phone_recharge_number, container, false)
        // Without a merchant the layout is returned unwired: no mask, listeners or keyboard.
        viewModel.getMerchant()?.let { merchant ->
            layout.findViewById<TextView>(R.id.label).text = merchant.name
            layout.findViewById<MaterialButton>(R.id.contactsButton).paintFlags =
                layout.findViewById<MaterialButton>(R.id.contactsButton).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).mask = MaskType.PHONE.value
            layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).closeScreenOnBack = true
            layout.findViewById<MaterialButton>(R.id.contactsButton).setOnClickWithThrottle(disposables) { pickContact() }
            layout.findViewById<MaterialButton>(R.id.btnSubmit).setOnClickListener {
                viewModel.submitPhone(layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).text)
            }
            // Each edit stores the unmasked text from getRawText in the view model, whereas both
            // submit paths pass the masked field text.
            RxTextView.afterTextChangeEvents(layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.setPhoneNumber(readRawPhoneNumber()) }
                .addTo(disposables)
            RxTextView.editorActions(layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { viewModel.submitPhone(layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).text) }
                .addTo(disposables)
            // Hiding the keyboard leaves the whole flow when nothing was selected yet
            layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).onKeyboardHiddenSubject
                .subscribe {
                    when (viewModel.selectedSubCategory) {
                        null -> activity?.finish()
                        else -> dismiss()
                    }
                }
                .addTo(disposables)
            layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).closeScreenOnBack = true
            layout.findViewById<MaskedTextInputEditText>(R.id.phoneEditText).showKeyboardImplicit()
            updateSubmitButton(layout)
        }
        return layout
    }

    private fun observeViewModel() {
        viewModel.stateLiveData.observe(this, Observer {
            when (it) {
                is UiState.Toggle -> {
                    // Passes the current view, which is null if the state arrives while no view
                    // exists; updateSubmitButton then does nothing.
                    updateSubmitButton(view)
                    // The Toggle's enabled flag is forwarded as initiatedByUser to the input
                    // layout's update.
                    updatePhoneError(it.enabled)
                }
                is UiState.Empty -> {
                    // postValue is asynchronous, so observers see the reset error code on a later
                    // main-thread pass, after the dismiss below.
                    viewModel.errorCodeEvent.postValue(null)
                    activity?.hideKeyboard()
                    dismiss()
                }
                else -> {
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()
    }

    /**
     * Asks the system for a phone-number contact; when no app can handle the pick, a toast is
     * shown instead. The request code is the SELECT_CONTACT ordinal, matched in onActivityResult.
     */
    private fun pickContact() {
        activity?.let { fragmentActivity ->
            with(Intent(Intent.ACTION_PICK)) {
                type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                when (resolveActivity(fragmentActivity.packageManager)) {
                    null -> Toast.makeText(fragmentActivity, R.string.recharge_contact_not_found, Toast.LENGTH_SHORT).show()
                    else -> startActivityForResult(this, AccountAction.SELECT_CONTACT.ordinal)
                }
            }
        }
    }

    private fun updateSubmitButton(view: View?) {
        // Enabled only while the view model reports the current number valid; a null view or
        // missing button is a no-op.
        view?.findViewById<MaterialButton>(R.id.btnSubmit)?.run { isEnabled = viewModel.isPhoneValid() }
    }

    private fun updatePhoneError(initiatedByUser: Boolean) {
        view?.findViewById<TextInputLayout>(R.id.tilPhone)?.update(
            viewModel.isPhoneValid(),
            initiatedByUser,
            R.string.error_phone_recharge_invalid
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val resolver: ContentResolver? = requireActivity().contentResolver
        // Only a successful SELECT_CONTACT pick that returned data is read; any other result is
        // ignored.
        if (requestCode == AccountAction.SELECT_CONTACT.ordinal
            && resultCode == Activity.RESULT_OK && data != null && resolver != null) {
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
            // Queries just the number column of the picked contact's URI.
            val cursor: Cursor? = ContentResolverCompat.query(resolver, data.data,
                projection, null, null, null, null)
            cursor?.run {
                when (count) {
                    0 -> {
                    }
                    else -> {
                        if (moveToFirst()) {
                            // Keep only letters and digits, at most the last 11 of them
                            val number = getString(
                                getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            ).filter { it.isLetterOrDigit() }.takeLast(11)
                            // For example +55 (11) 98765-4321 filters to 5511987654321, 13
                            // characters, and takeLast leaves 11987654321, set as plain text.
                            view?.findViewById<MaskedTextInputEditText>(R.id.phoneEditText)?.setText(number)
                            // Re-applies the mask on a later message-queue pass, after setText's
                            // own text handling has run.
                            view?.findViewById<MaskedTextInputEditText>(R.id.phoneEditText)?.post {
                                view?.findViewById<MaskedTextInputEditText>(R.id.phoneEditText)?.refreshMask()
                            }
                        }
                    }
                }
                // Closed whether or not a number was read.
                close()
            }
        }
    }

    private fun readRawPhoneNumber(): String = view?.findViewById<MaskedTextInputEditText>(R.id.phoneEditText)?.getRawText() ?: ""

    override fun onStop() {
        activity?.hideKeyboard()
        super.onStop()
    }

    override fun onDestroyView() {
        // Clears the typed number from the shared view model so it does not outlive this view,
        // then stops all subscriptions.
        viewModel.clearPhoneNumber()
        disposables.dispose()
        super.onDestroyView()
    }
}
