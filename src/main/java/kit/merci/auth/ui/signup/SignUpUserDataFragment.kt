/*
 * Collects a sign-up user's first and last name into an activity-scoped view model and reacts to
 * that view model's validation and submission actions. Views are bound in onViewCreated, text and
 * editor-action streams are subscribed in onStart and cleared in onStop, and stored names are
 * written back into the fields in onResume. Typing pushes text into the view model, while the
 * button or a keyboard editor action calls submitName. The personalDataAction stream then drives
 * field errors, the button's enabled state, a progress view, an error bottom sheet and navigation
 * to the next step.
 */
package kit.merci.auth.ui.signup

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.res.DrawableResourceIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.ui.binding.ButtonFieldsFormBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.CustomerAuthViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import foundation.merci.external.arch.viewmodel.Field
import foundation.merci.external.arch.viewmodel.ViewModelAction
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showKeyboardImplicit
import foundation.merci.external.util.exts.string
import foundation.merci.external.util.exts.update
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal class SignUpUserDataFragment : Fragment(LayoutIds.fragmentSignUpUserData) {

    /**
     * Set in onViewCreated and nulled in onDestroyView, so every use goes through safe calls and
     * does nothing once the view is gone.
     */
    private var binding: ButtonFieldsFormBinding? = null

    // Scoped to the activity so the sign-up steps share the same view model.
    private val viewModel: CustomerAuthViewModel by activityViewModels {
        AccountViewModelFactory(requireActivity().application)
    }

    /**
     * Uses clear() rather than dispose(), which keeps the container reusable so onStart can
     * subscribe again after onStop.
     */
    private val disposables = CompositeDisposable()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        observeViewModelActions()
    }

    override fun onDestroyView() {
        binding = null
        disposables.clear()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs after onStart has subscribed, so these setText calls also flow back through the
        // text-change streams into the view model. secondInput is paired with firstName and
        // firstInput with lastName throughout.
        binding?.secondInput?.editText?.setText(viewModel.firstName)
        binding?.firstInput?.editText?.setText(viewModel.lastName)
    }

    override fun onStart() {
        super.onStart()

        observeEditTexts()
    }

    override fun onStop() {
        disposables.clear()

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ButtonFieldsFormBinding.bind(view)

        setupViews()
    }

    /**
     * Subscribes nothing if either edit text is missing. secondInput feeds firstName, firstInput
     * feeds lastName, and an editor action on firstInput submits just as the button does.
     */
    private fun observeEditTexts() {
        val secondInputEditText = binding?.secondInput?.editText ?: return
        val firstInputEditText = binding?.firstInput?.editText ?: return

        val firstNameChanges = RxTextView.textChanges(secondInputEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.firstName = firstNameText() }
        disposables.add(firstNameChanges)

        val lastNameChanges = RxTextView.textChanges(firstInputEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.lastName = lastNameText() }
        disposables.add(lastNameChanges)

        val editorActions = RxTextView.editorActions(firstInputEditText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { viewModel.submitName() }
        disposables.add(editorActions)
    }

    private fun setupViews() {
        binding?.let { bnd ->
            activity?.let {
                it.setupToolbar(
                    bnd.root.findViewById(ResourceIds.appToolbar),
                    ToolbarOptions()
                        .withTitleId(StringIds.signUpUserDataTitle)
                        .withBackDrawableId(DrawableResourceIds.companyIcon)
                )
            }

            bnd.button.setOnClickListener {
                viewModel.submitName()
            }

            bnd.secondInput.editText?.let {
                it.showKeyboardImplicit()
            }
        }
    }

    /**
     * Falls back to "" when the binding or edit text is gone, so the view model is given an empty
     * name rather than null.
     */
    private fun firstNameText(): String = binding
        ?.secondInput
        ?.editText
        ?.string()
        ?: ""

    private fun lastNameText(): String = binding
        ?.firstInput
        ?.editText
        ?.string()
        ?: ""

    /**
     * Observed with viewLifecycleOwner, so actions stop arriving once the view is destroyed. The
     * binding?.run guard still skips any action that arrives while the binding is null.
     */
    private fun observeViewModelActions() =
        viewModel.personalDataAction.observe(viewLifecycleOwner) { action ->
            binding?.run {
                when (action) {
                    is ViewModelAction.DataValidated -> {
                        // Recomputed on every validation, whichever field triggered it. Field.NONE
                        // refreshes both fields, and any other unlisted field changes nothing
                        // else.
                        button.isEnabled = viewModel.isNameComplete()

                        when (action.field) {
                            Field.NONE -> {
                                refreshAllFields(action.initiatedByUser)
                            }
                            Field.FIRST_NAME -> refreshFirstName(action.initiatedByUser)
                            Field.LAST_NAME -> refreshLastName(action.initiatedByUser)
                            else -> Unit
                        }
                    }
                    is ViewModelAction.Finished -> {
                        // Treats completion as user-initiated, so both fields show their final
                        // state before progress is hidden and navigation moves on via
                        // actionUserDataNext.
                        refreshAllFields(true)

                        progress.makeInvisible(container)
                        findNavController().navigate(ResourceIds.actionUserDataNext)
                    }
                    is ViewModelAction.Started -> progress?.makeVisible(container)
                    is ViewModelAction.Error -> {
                        // Hides progress, turns action.error into a readable message and shows it
                        // in a bottom sheet tagged DEFAULT_BOTTOM_SHEET. A Started action is the
                        // counterpart that shows progress.
                        progress?.makeInvisible(container)

                        val message = ErrorMessage.buildErrorMessage(requireContext(), action.error)
                        DefaultBottomSheet
                            .Builder(requireContext())
                            .withErrorMessage(message)
                            .build()
                            .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")

                    }
                    else -> Unit
                }
            }
        }

    /**
     * Refreshes first name, then last name, with the same initiatedByUser flag.
     */
    private fun refreshAllFields(initiatedByUser: Boolean) {
        refreshFirstName(initiatedByUser)
        refreshLastName(initiatedByUser)
    }

    /**
     * Each refresh passes update the view model's filled check, whether the user started the
     * validation, and that field's error string.
     */
    private fun refreshFirstName(initiatedByUser: Boolean) {
        binding?.secondInput?.update(viewModel.isFirstNameFilled(), initiatedByUser, StringIds.firstNameError)
    }

    private fun refreshLastName(initiatedByUser: Boolean) {
        binding?.firstInput?.update(viewModel.isLastNameFilled(), initiatedByUser, StringIds.lastNameError)
    }
}
