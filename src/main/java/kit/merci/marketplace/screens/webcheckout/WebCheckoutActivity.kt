/*
 * Hosts a merchant's web checkout in a WebView and layers an in-app payment flow over it. onCreate
 * builds the screen only when ProfileRepository has a selected merchant with a webview URL, and
 * otherwise finishes. The pay button asks the view model to start a checkout, and its events
 * initialize CheckoutManager. A successful transaction asks for biometric or password
 * confirmation, then reveals the code bar with the credential code and a countdown.
 * accountSelected records whether that bar is shown and chooses which leave-confirmation sheet the
 * close button opens.
 */
package kit.merci.marketplace.screens.webcheckout

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.helper.BiometricHelper
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kit.merci.auth.ui.validation.PasswordBottomSheet
import kit.merci.checkout.util.AccountPromptHandler
import kit.merci.marketplace.MarketplaceColors
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MenuResourceIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.transition.TransitionActivity
import kit.merci.marketplace.viewmodels.ViewModelFactory
import kit.merci.marketplace.viewmodels.WebCheckoutViewModel
import kotlinx.android.synthetic.main.activity_web_checkout.*
import org.jetbrains.anko.browse
import checkout.flow.CheckoutManager
import checkout.flow.ValidationStatus

class WebCheckoutActivity : TransitionActivity<ViewModelFactory>() {

    private val viewModel: WebCheckoutViewModel by viewModels { viewModelFactory }
    /**
     * The leading zeros are not pattern letters, so they print as a fixed "00:" before the
     * two-digit seconds; 45 seconds shows as "00:45".
     */
    private val timeFormatter by lazy { SimpleDateFormat("00:ss", Locale.getDefault()) }
    /**
     * Set to true only after authorization is granted, and cleared when the code bar is closed;
     * showDefaultBottomSheet reads it to pick the sheet title.
     */
    private var accountSelected: Boolean = false

    /**
     * Each read of this property builds a new ViewModelFactory for the application.
     */
    override val viewModelFactory: ViewModelFactory
        get() = ViewModelFactory(application)

    override fun finish() {
        // The fade exit animation is set on every finish, including the early finishes in
        // onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        super.finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stays false unless both the merchant and its webview URL are non-null, so the check
        // after the block closes the screen when nothing can be shown.
        var succeedToLoadUrl = false

        ProfileRepository.selectedMerchant?.let { merchant ->
            merchant.urls?.webview?.let { url ->
                try {
                    setContentView(LayoutIds.activity_web_checkout)
                } catch (e: Exception) {
                    // If the layout cannot be inflated, the error is logged, the screen closes and
                    // the return skips the remaining setup and the final check.
                    MerciLogger.debug(throwable = e)
                    finish()
                    return
                }

                darkBlueStatusBar()
                // Starts in the unselected state, with the pay button shown and the code bar
                // hidden.
                applyAccountSelection(false)
                observeData()

                Glide.with(this).load(merchant.urls?.icon).into(merchantIconImageView)

                // Both buttons stay disabled until the first page finishes loading and
                // updateNavigationButtons reads the history.
                backButton.isEnabled = false
                forwardButton.isEnabled = false

                closeButton.setOnClickListener {
                    showDefaultBottomSheet()
                }

                closeCodeBarButton.setOnClickListener {
                    // Clearing the flag makes a later close tap show the merchant-titled sheet
                    // instead of the code-specific one.
                    accountSelected = false
                    codeBar.makeInvisible(rootLayout)

                    applyAccountSelection(false)
                }

                backButton.setOnClickListener {
                    webView.goBack()
                }

                forwardButton.setOnClickListener {
                    webView.goForward()
                }

                reloadButton.setOnClickListener {
                    webView.reload()
                }

                moreButton.setOnClickListener {
                    showOverflowMenu()
                }

                payButton.setOnClickListener {
                    viewModel.startWebCheckout()
                }

                copyButton.setOnClickListener {
                    copyVoucherCode()
                }

                webView.webViewClient = object : WebViewClient() {
                    // After each finished page, the back and forward buttons are re-enabled or
                    // disabled to match the WebView history.
                    override fun onPageFinished(view: WebView, url: String?) {
                        updateNavigationButtons()

                        super.onPageFinished(view, url)
                    }
                }

                webView.settings.javaScriptEnabled = true

                webView.loadUrl(url)
                // Reached only after the layout and listeners are set up and the load has been
                // requested.
                succeedToLoadUrl = true
            }
        }

        if (!succeedToLoadUrl) {
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the subscriptions CheckoutManager gathered after observeData initialized it with
        // this activity.
        CheckoutManager.clearSubscriptions()

        super.onDestroy()
    }

    /**
     * Copies whatever codeTextView currently shows, then turns the button green and relabels it to
     * confirm the copy.
     */
    private fun copyVoucherCode() {
        val myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val myClip = ClipData.newPlainText("Voucher", codeTextView.text)

        myClipboard.setPrimaryClip(myClip)

        val greenColor = ResourcesCompat.getColor(resources, MarketplaceColors.green, null)

        copyButton.setText(StringIds.code_copied)
        copyButton.setTextColor(greenColor)
        copyButton.iconTint = ColorStateList.valueOf(greenColor)

        copyInstructionsTextView.setText(StringIds.code_copied_instructions)
    }

    /**
     * Tries biometry first. A biometric error opens the password sheet instead, and both routes
     * lead to onAuthorizationGranted. A failed password result leaves the screen unchanged.
     */
    private fun requestBiometricConfirmation() {
        BiometricHelper.requestBiometry(
            this,
            object : BiometricHelper.BiometryDelegate {
                override fun onError() {
                    PasswordBottomSheet(
                        object : PasswordBottomSheet.ResultListener {
                            override fun onResult(success: Boolean) {
                                if (success) {
                                    onAuthorizationGranted()
                                }
                            }
                        }
                    ).show(supportFragmentManager, "PASSWORD_BOTTOM_SHEET")
                }

                override fun onSuccess() {
                    onAuthorizationGranted()
                }
            },
            getString(StringIds.confirm),
            getString(StringIds.fingerprint_explanation),
            getString(StringIds.swap_to_pwd_auth)
        )
    }

    private fun onAuthorizationGranted() {
        // Switches to the UI thread because the flag and the views are changed from biometric or
        // password callbacks.
        runOnUiThread {
            accountSelected = true
            applyAccountSelection(true)
        }
    }

    private fun showDefaultBottomSheet() {
        // The two sheets differ only in title. The fallback title inserts the selected merchant's
        // name into a format string, which receives null if no merchant is selected.
        val sheet = when {
            accountSelected -> {
                DefaultBottomSheet.Builder(this)
                    .withTitle(StringIds.leave_checkout_with_code_title)
                    .withText(StringIds.leave_checkout_message)
                    .withPrimaryButtonTitle(StringIds.leave_checkout_confirm)
                    .withSecondaryButtonTitle(StringIds.leave_checkout_cancel)
                    .build()
            }
            else -> {
                DefaultBottomSheet.Builder(this)
                    .withTitle(getString(StringIds.leave_merchant_checkout_title, ProfileRepository.selectedMerchant?.name))
                    .withText(StringIds.leave_checkout_message)
                    .withPrimaryButtonTitle(StringIds.leave_checkout_confirm)
                    .withSecondaryButtonTitle(StringIds.leave_checkout_cancel)
                    .build()
            }
        }

        // The primary action closes the checkout, and every other action goes to the default
        // handler. The subscription is added to the activity's disposables.
        sheet
            .actionSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        DefaultBottomSheet.Action.PRIMARY -> {
                            finish()
                        }
                        else -> {
                            DefaultBottomSheet.DefaultHandler.handle(it, this@WebCheckoutActivity)
                        }
                    }
                },
                {
                    MerciLogger.debug(throwable = it)
                }
            )
            .addTo(getDisposables())

        sheet.show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    private fun showOverflowMenu() {
        // The PopupMenu only inflates the menu resource. MenuPopupHelper below displays it at the
        // anchor with end gravity.
        val popupMenu = PopupMenu(this, menuAnchorView, Gravity.END).apply {
            inflate(MenuResourceIds.web_checkout)
        }

        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                MarketplaceViewIds.openInBrowserItem -> {
                    // Before any page has a URL this is null, so nothing opens.
                    webView.url?.let {
                        browse(it, false)
                    }
                }

                MarketplaceViewIds.copyLinkItem -> {
                    val myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies the current page address. If the WebView has no URL yet, the clip
                    // holds null text.
                    val myClip = ClipData.newPlainText("Link", webView.url)

                    myClipboard.setPrimaryClip(myClip)
                }
            }
            // Every item click is reported as handled, including unknown ids.
            true
        }

        val menuHelper = MenuPopupHelper(
            this@WebCheckoutActivity,
            popupMenu.menu as MenuBuilder,
            menuAnchorView
        ).apply {
            setGravity(Gravity.END)
        }

        menuHelper.show()
    }

    private fun updateNavigationButtons() {
        backButton.isEnabled = webView.canGoBack()
        forwardButton.isEnabled = webView.canGoForward()
    }

    private fun applyAccountSelection(selected: Boolean) {
        // Animates all of the visibility changes below as one transition of the root layout.
        TransitionManager.beginDelayedTransition(rootLayout)

        if (selected) {
            payButton.makeInvisible()
            timeTextView.makeVisible()

            codeTextView.apply {
                // Uses the latest credentials value. If no credentials have arrived yet, the text
                // becomes null.
                text = viewModel.credentialsEvent.value?.second
                makeVisible()
            }

            closeCodeBarButton.makeVisible()
            codeBar.makeVisible()

            copyInstructionsTextView.apply {
                setText(StringIds.copy_code_instructions)
                makeVisible()
            }

            copyButton.makeVisible()
        } else {
            payButton.makeVisible()
            timeTextView.makeInvisible()
            codeTextView.makeInvisible()
            closeCodeBarButton.makeInvisible()
            codeBar.makeInvisible()
            copyInstructionsTextView.makeInvisible()
            copyButton.makeInvisible()
        }
    }

    private fun observeData() {
        // Each checkout emission initializes CheckoutManager again with this activity and the new
        // value.
        viewModel.checkoutEvent.observe(this) {
            CheckoutManager.initialize(this, it)
        }

        // Only the status from the pair is used. TRANSACTION_SUCCESS starts the confirmation step,
        // and any other status goes to AccountPromptHandler.
        viewModel.transactionEvent.observe(this) { (status, _) ->
            when (status) {
                ValidationStatus.TRANSACTION_SUCCESS -> {
                    requestBiometricConfirmation()
                }
                else -> {
                    AccountPromptHandler.handleResult(status, this)
                }
            }
        }

        viewModel.remainingSecondsEvent.observe(this) { remainingSeconds ->
            val calendar = Calendar.getInstance()
            // Only the seconds field of the current time is replaced before formatting, so 7
            // remaining seconds renders as "00:07".
            calendar.set(Calendar.SECOND, remainingSeconds)

            timeTextView.text = timeFormatter.format(calendar.time)
        }

        viewModel.credentialsEvent.observe(this) { credentials ->
            val code = credentials.second

            // Keeps the shown code current if new credentials arrive while the code bar is already
            // visible.
            codeTextView.text = code
        }
    }
}
