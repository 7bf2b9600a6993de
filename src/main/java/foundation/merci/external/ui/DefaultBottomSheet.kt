/*
 * A Material bottom-sheet dialog fragment whose content and behaviour come entirely from its
 * arguments Bundle. The nested Builder gathers texts, button flags, drag and dismiss options and a
 * request code, and build packs them, plus extraArgs, into that Bundle. onCreateView reads the
 * Bundle back, sets texts, shows or hides buttons and wires clicks. Every click and a cancel go
 * through onActionSelected, which reports the chosen Action to actionSubject, to the target
 * fragment's onActivityResult and to the hosting activity if it implements Listener. update can
 * rewrite texts on a live view, and DefaultHandler reacts to SUPPORT only.
 */
package foundation.merci.external.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.transition.TransitionManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import foundation.merci.external.data.model.MCIAccountType
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.SupportRequestEvent
import foundation.merci.external.util.exts.disableDrag
import foundation.merci.external.util.exts.expand
import foundation.merci.external.util.exts.makeGone
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.show
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.subjects.PublishSubject
import org.jetbrains.anko.dip
import sdk.res.CheckoutDialogTheme
import sdk.res.LayoutIds
import sdk.res.PurchaseHistoryArgs
import sdk.res.ViewIds

/**
 * Instances should be created through Builder, because the fragment reads every setting from
 * arguments and a bare instance shows empty texts with the default flags.
 */
@Keep
class DefaultBottomSheet : BottomSheetDialogFragment() {

    /**
     * PublishSubject emits only to subscribers present at the moment of a click, with no replay,
     * and a recreated fragment gets a fresh subject, so subscriptions do not survive recreation.
     */
    @Deprecated("Use target fragment + onActivityResult")
    @Suppress("DEPRECATION")
    val actionSubject = PublishSubject.create<Action>()

    /**
     * Implemented by the hosting activity to receive actions; the request code is the one from
     * Builder, -1 by default, or -1 when arguments are null.
     */
    interface Listener {
        fun onActionSelected(action: Action, requestCode: Int)
    }

    /**
     * Action.name is what goes into the EXTRA_ACTION extra, so renaming a constant changes the
     * string receivers compare against; LATER comes from the text button and CANCEL from onCancel.
     */
    enum class Action {
        PRIMARY,
        SECONDARY,
        SUPPORT,
        CANCEL,
        LATER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog that uses the
        // theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, CheckoutDialogTheme.bottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Drag is disabled only when the flag was set to true; missing arguments keep dragging
            // enabled.
            if (arguments?.getBoolean(DISABLE_DRAG, false) == true) {
                this.disableDrag(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val root = inflater.inflate(LayoutIds.defaultBottomSheet, container, false)

        val title = arguments?.getCharSequence(TITLE)
        val subtitle = arguments?.getCharSequence(SUBTITLE)
        val text = arguments?.getCharSequence(TEXT)
        val primaryButtonTitle = arguments?.getCharSequence(PRIMARY_BUTTON_TITLE)
        val secondaryButtonTitle = arguments?.getCharSequence(SECONDARY_BUTTON_TITLE)
        // Comparing with true makes null arguments count as false.
        val showSupportButton = arguments?.getBoolean(SHOW_SUPPORT_BUTTON, false) == true
        val showTextButton = arguments?.getBoolean(SHOW_TEXT_BUTTON, false) == true
        val textButtonTitle = arguments?.getCharSequence(TEXT_BUTTON_TITLE)
        val dismissAutomatically = arguments?.getBoolean(DISMISS_AUTOMATICALLY, true) ?: true

        // A null title clears the view rather than leaving layout text.
        root.findViewById<TextView>(ViewIds.titleTextView).text = title

        // The subtitle view is changed only when a subtitle exists; otherwise it keeps whatever
        // visibility the layout gives it.
        subtitle?.let {
            root.findViewById<TextView>(ViewIds.subtitleTextView).text = it
            root.findViewById<TextView>(ViewIds.subtitleTextView).makeVisible()
        }

        root.findViewById<TextView>(ViewIds.messageTextView).text = text

        root.findViewById<MaterialButton>(ViewIds.button).text = primaryButtonTitle

        root.findViewById<MaterialButton>(ViewIds.secondaryButton).text = secondaryButtonTitle

        root.findViewById<MaterialButton>(ViewIds.textButton).text = textButtonTitle

        // This has to run before the spacing check below, which reads the secondary button's
        // visibility.
        if (secondaryButtonTitle == null) {
            root.findViewById<MaterialButton>(ViewIds.secondaryButton).makeGone()
        }

        if (showSupportButton) {
            root.findViewById<MaterialButton>(ViewIds.supportButton).show()
        }

        if (showTextButton) {
            root.findViewById<MaterialButton>(ViewIds.textButton).makeVisible()
        }

        // Click handlers use the default dismissIfNeeded of true, so the sheet closes after a
        // click unless auto-dismiss was turned off.
        root.findViewById<MaterialButton>(ViewIds.button).setOnClickListener {
            onActionSelected(Action.PRIMARY)
        }

        root.findViewById<MaterialButton>(ViewIds.secondaryButton).setOnClickListener {
            onActionSelected(Action.SECONDARY)
        }

        root.findViewById<MaterialButton>(ViewIds.supportButton).setOnClickListener {
            onActionSelected(Action.SUPPORT)
        }

        root.findViewById<MaterialButton>(ViewIds.textButton).setOnClickListener {
            onActionSelected(Action.LATER)
        }

        // When the primary button is the only one shown, give it extra space below
        if (root.findViewById<MaterialButton>(ViewIds.secondaryButton).visibility == View.GONE &&
                root.findViewById<MaterialButton>(ViewIds.supportButton).visibility == View.GONE) {
            // The check covers the secondary and support buttons only; a visible text button does
            // not prevent the extra margin.
            val params = root.findViewById<MaterialButton>(ViewIds.button)
                    .layoutParams as ConstraintLayout.LayoutParams
            // dip converts 48 dp to pixels by screen density, e.g. 96 px at density 2.0; 144 is
            // used only if no context is available.
            params.bottomMargin = root.context?.let { it.dip(48) } ?: 144

            root.findViewById<MaterialButton>(ViewIds.button).layoutParams = params
        }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        expand()
    }

    /**
     * Resource ids are resolved with getString, so the fragment must be attached; a null id passes
     * null on and clears that text.
     */
    fun update(@StringRes title: Int?, @StringRes text: Int?,
               @StringRes primaryButtonTitle: Int?, @StringRes secondaryButtonTitle: Int?,
               animated: Boolean) {
        update(
                title?.let { getString(it) },
                text?.let { getString(it) },
                primaryButtonTitle?.let { getString(it) },
                secondaryButtonTitle?.let { getString(it) }, animated
        )
    }

    /**
     * Does nothing while the view is absent, before onCreateView or after onDestroyView, and it
     * changes neither the subtitle nor button visibility, so a secondary button hidden at creation
     * stays hidden even with a new title.
     */
    fun update(title: CharSequence?, text: CharSequence?,
               primaryButtonTitle: CharSequence?, secondaryButtonTitle: CharSequence?,
               animated: Boolean) {
        view?.let { v ->
            if (animated) {
                // beginDelayedTransition must come before the text changes so the next layout pass
                // animates them.
                v.findViewById<ConstraintLayout>(ViewIds.contentLayout)
                        .let { TransitionManager.beginDelayedTransition(it) }
            }

            v.findViewById<TextView>(ViewIds.titleTextView).text = title

            v.findViewById<TextView>(ViewIds.messageTextView).text = text

            v.findViewById<MaterialButton>(ViewIds.button).text = primaryButtonTitle

            v.findViewById<MaterialButton>(ViewIds.secondaryButton).text = secondaryButtonTitle

            if (!animated) {
                // Cancels any transition still running on the layout so the new texts show at
                // once.
                v.findViewById<ConstraintLayout>(ViewIds.contentLayout)
                        .let { TransitionManager.endTransitions(it) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismissal needs both the auto-dismiss argument and dismissIfNeeded. The Intent gets
     * EXTRA_ACTION first and then all arguments, so an argument with the same key replaces the
     * action. Reporting runs in order: subject, target fragment, optional dismissal, then the
     * Listener activity, which still receives the action after dismissal.
     */
    private fun onActionSelected(action: Action, dismissIfNeeded: Boolean = true) {
        val dismissAutomatically = arguments?.getBoolean(DISMISS_AUTOMATICALLY, true) ?: true

        val shouldDismiss = dismissAutomatically && dismissIfNeeded

        val data = Intent().apply {
            putExtra(EXTRA_ACTION, action.name)
            arguments?.let { putExtras(it) }
        }
        @Suppress("DEPRECATION") actionSubject.onNext(action)
        // Skipped when no target fragment was set; the result code is always RESULT_OK, and the
        // action is read from the extra.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)

        if (shouldDismiss) {
            // The state-loss variant still dismisses when a click arrives after the host has saved
            // its state.
            dismissAllowingStateLoss()
        }
        (activity as? Listener)?.onActionSelected(action, arguments?.getInt(REQUEST_CODE) ?: -1)
    }

    /**
     * Passing false avoids calling dismiss for a dialog that is already being cancelled; the
     * action is reported before the superclass handles the cancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        onActionSelected(Action.CANCEL, false)
        super.onCancel(dialog)
    }

    /**
     * Keys for the arguments Bundle shared by Builder.build, onCreateDialog, onCreateView and
     * onActionSelected; EXTRA_ACTION is public so result receivers can read the action.
     */
    companion object {
        const val TAG = "DEFAULT_BOTTOM_SHEET"

        const val EXTRA_ACTION = "ACTION"

        private const val TITLE = "TITLE"
        private const val SUBTITLE = "SUBTITLE"
        private const val TEXT = "TEXT"
        private const val PRIMARY_BUTTON_TITLE = "PRIMARY_BUTTON_TITLE"
        private const val SECONDARY_BUTTON_TITLE = "SECONDARY_BUTTON_TITLE"
        private const val SHOW_SUPPORT_BUTTON = "SHOW_SUPPORT_BUTTON"
        private const val SHOW_TEXT_BUTTON = "SHOW_TEXT_BUTTON"
        private const val TEXT_BUTTON_TITLE = "TEXT_BUTTON_TITLE"
        private const val DISABLE_DRAG = "DISABLE_DRAG"
        private const val DISMISS_AUTOMATICALLY = "DISMISS_AUTOMATICALLY"
        private const val REQUEST_CODE = "REQUEST_CODE"
    }

    /**
     * Only SUPPORT has an effect, dispatching a SupportRequestEvent for the given activity; with a
     * null activity nothing happens.
     */
    object DefaultHandler {
        fun handle(action: Action, activity: FragmentActivity?) {
            when (action) {
                Action.CANCEL -> Unit
                Action.PRIMARY -> Unit
                Action.SECONDARY -> Unit
                Action.LATER -> Unit
                Action.SUPPORT -> activity?.let { EventDispatcher.dispatchEvent(SupportRequestEvent(it)) }
            }
        }
    }

    /**
     * The context resolves string resources at the moment each resource overload is called, so the
     * Builder stores final text rather than ids.
     */
    class Builder(val context: Context) {
        private var isLandscape: Boolean = false
        private var title: CharSequence? = null
        private var subtitle: CharSequence? = null
        private var text: CharSequence? = null
        private var primaryButtonTitle: CharSequence? = null
        private var secondaryButtonTitle: CharSequence? = null
        private var showSupportButton = false
        private var showTextButton = false
        private var textButtonTitle: CharSequence? = null
        private var disableDrag = false
        private var dismissAutomatically = true
        /**
         * Stays -1 unless withRequestCode is called, and this value reaches
         * Listener.onActionSelected.
         */
        private var requestCode: Int = -1

        /**
         * Merged into the arguments after the standard keys, so an entry with the same key
         * overrides the Builder value; its entries also appear in every result Intent.
         */
        var extraArgs = Bundle()

        fun withTitle(title: CharSequence?) = this.also { this.title = title }
        fun withTitle(@StringRes title: Int) = withTitle(context.getString(title))

        fun withSubtitle(subtitle: CharSequence?) = this.also { this.subtitle = subtitle }
        fun withSubtitle(@StringRes subtitle: Int) = withSubtitle(context.getString(subtitle))

        fun withText(text: CharSequence?) = this.also { this.text = text }
        fun withText(@StringRes text: Int) = withText(context.getString(text))

        fun withPrimaryButtonTitle(primaryButtonTitle: CharSequence?)
                = this.also { this.primaryButtonTitle = primaryButtonTitle }
        fun withPrimaryButtonTitle(@StringRes primaryButtonTitle: Int)
                = withPrimaryButtonTitle(context.getString(primaryButtonTitle))

        fun withSecondaryButtonTitle(secondaryButtonTitle: CharSequence?)
                = this.also { this.secondaryButtonTitle = secondaryButtonTitle }
        fun withSecondaryButtonTitle(@StringRes secondaryButtonTitle: Int)
                = withSecondaryButtonTitle(context.getString(secondaryButtonTitle))

        fun withShowSupportButton(showSupportButton: Boolean)
                = this.also { this.showSupportButton = showSupportButton }

        fun withShowTextButton(showTextButton: Boolean)
                = this.also { this.showTextButton = showTextButton }

        fun withTextButtonTitle(textButtonTitle: CharSequence?)
                = this.also { this.textButtonTitle = textButtonTitle }
        fun withTextButtonTitle(@StringRes textButtonTitle: Int)
                = withTextButtonTitle(context.getString(textButtonTitle))

        fun withIsLandscape(isLandscape: Boolean) = this.also { this.isLandscape = isLandscape }

        /**
         * Overwrites seven fields from the error message and leaves subtitle, drag, dismiss and
         * request code as they were.
         */
        fun withErrorMessage(errorMessage: ErrorMessage) = this.also {
            title = errorMessage.title
            text = errorMessage.message
            primaryButtonTitle = errorMessage.buttonTitle
            secondaryButtonTitle = errorMessage.secondaryButtonTitle
            showSupportButton = errorMessage.showSupportButton
            showTextButton = errorMessage.showTextButton
            textButtonTitle = errorMessage.textButtonTitle
        }

        fun withDisableDrag(disableDrag: Boolean)
                = this.also { this.disableDrag = disableDrag }

        fun withDismissAutomatically(dismissAutomatically: Boolean)
                = this.also { this.dismissAutomatically = dismissAutomatically }

        fun withRequestCode(requestCode: Int) = this.also { this.requestCode = requestCode }

        fun build(): DefaultBottomSheet {
            return DefaultBottomSheet().apply {
                // Null CharSequence values are stored as null entries, which read back as null and
                // leave the matching views empty.
                arguments = bundleOf(
                        TITLE to title,
                        SUBTITLE to subtitle,
                        TEXT to text,
                        PRIMARY_BUTTON_TITLE to primaryButtonTitle,
                        SECONDARY_BUTTON_TITLE to secondaryButtonTitle,
                        TEXT_BUTTON_TITLE to textButtonTitle,
                        SHOW_SUPPORT_BUTTON to showSupportButton,
                        SHOW_TEXT_BUTTON to showTextButton,
                        DISABLE_DRAG to disableDrag,
                        DISMISS_AUTOMATICALLY to dismissAutomatically,
                        REQUEST_CODE to requestCode
                )
                arguments?.putAll(extraArgs)
            }
        }

        /**
         * DIGITAL picks the digital title and text; null or any other account type falls to the
         * general strings.
         */
        fun buildAccountNeededBottomSheet(accountType: MCIAccountType? = null)
                = withTitle(when (accountType) {
                    MCIAccountType.DIGITAL -> PurchaseHistoryArgs.accountNeededTitleDigital
                    else -> PurchaseHistoryArgs.accountNeededTitle
                })
                .withText(when (accountType) {
                    MCIAccountType.DIGITAL -> PurchaseHistoryArgs.accountNeededTextDigital
                    else -> PurchaseHistoryArgs.accountNeededText
                })
                .withPrimaryButtonTitle(PurchaseHistoryArgs.defaultPrimaryButtonTitle)
                .build()

        /**
         * The title is shared by all account types, and only the text depends on whether the type
         * is DIGITAL.
         */
        fun buildActiveAccountNeededBottomSheet(accountType: MCIAccountType? = null)
                = withTitle(PurchaseHistoryArgs.activeAccountNeededTitle)
                .withText(when (accountType) {
                    MCIAccountType.DIGITAL -> PurchaseHistoryArgs.activeAccountNeededTextDigital
                    else -> PurchaseHistoryArgs.activeAccountNeededText
                })
                .withPrimaryButtonTitle(PurchaseHistoryArgs.defaultPrimaryButtonTitle)
                .withSecondaryButtonTitle(PurchaseHistoryArgs.activeAccountNeededSecondaryButtonTitle)
                .build()

        fun buildCameraSettingsBottomSheet() = withTitle(PurchaseHistoryArgs.cameraSettingsTitle)
                .withText(PurchaseHistoryArgs.cameraSettingsText)
                .withPrimaryButtonTitle(PurchaseHistoryArgs.defaultPrimaryButtonTitle)
                .build()

        /**
         * The logout text is a format string filled with one separately resolved string argument.
         */
        fun buildLogoutBottomSheet() = withTitle(PurchaseHistoryArgs.logoutTitle)
                .withText(context.getString(PurchaseHistoryArgs.logoutText,
                        context.getString(PurchaseHistoryArgs.logoutTextArgument)))
                .withPrimaryButtonTitle(PurchaseHistoryArgs.logoutButtonTitle)
                .build()

        /**
         * Unlike the other presets this returns the Builder, not a sheet, so the caller must call
         * build.
         */
        fun buildTermsBottomSheet() = withTitle(PurchaseHistoryArgs.termsTitle)
                .withText(PurchaseHistoryArgs.termsText)
                .withPrimaryButtonTitle(PurchaseHistoryArgs.termsPrimaryButtonTitle)
                .withSecondaryButtonTitle(PurchaseHistoryArgs.termsSecondaryButtonTitle)
    }
}
