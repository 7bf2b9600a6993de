/*
 * Shows the result screen after a purchase, reading the transaction and an optional merchant from
 * navigation arguments. configUI sets up the toolbar, the description, and the receipt and stores
 * buttons, then calls bindMerchant, bindCodeSection and bindSerial; each of these only changes the
 * sections its data allows. The transaction's code() value is copied to the clipboard from the
 * copy link, from the use-voucher button for action types other than HTTP and NONE, and from the
 * share option. The options menu is enabled in onCreate, and onPrepareOptionsMenu hides the help
 * and terms items when the merchant lacks those URLs.
 */
package kit.merci.marketplace.screens.vouchers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.iterator
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.data.model.MCIMerchantActionType
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.PhoneNumberFormat
import foundation.merci.external.util.exts.d
import foundation.merci.external.util.exts.lollipopOrGreater
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.makeVisibleOrGone
import foundation.merci.external.util.view.error.ErrorMessage
import kit.merci.marketplace.Drawables
import kit.merci.marketplace.LayoutIds
import kit.merci.marketplace.MarketplaceColors
import kit.merci.marketplace.MarketplaceViewIds
import kit.merci.marketplace.MenuResourceIds
import kit.merci.marketplace.StringIds
import kit.merci.marketplace.state.WebExtra
import kit.merci.marketplace.toolbar.ToolbarHelper
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.share

class PurchaseFinishedFragment : BaseFragment() {

    private val purchaseArgs: PurchaseFinishedFragmentArgs by navArgs()

    /**
     * Alias that every other member reads; purchaseArgs comes from the navArgs delegate, so the
     * fragment's arguments must be set before first access.
     */
    private val args: PurchaseFinishedFragmentArgs
        get() = purchaseArgs

    /**
     * A blank URL is ignored without any feedback. Otherwise an ACTION_VIEW intent is built, and
     * the error bottom sheet is shown when no activity resolves it.
     */
    private fun openUrl(url: String) {
        if (url.isBlank()) return
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Checking resolution first avoids calling startActivity with an intent no installed app
        // handles, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(intent)
        } else {
            DefaultBottomSheet.Builder(requireContext())
                .withErrorMessage(ErrorMessage.buildDefaultErrorMessage(requireContext()))
                .build()
                .show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
        }
    }

    /**
     * A null serial is treated like an empty one, and in that case the three serial views keep
     * whatever visibility the layout gives them. For a serial "ABC", the container, label and
     * value all become visible and the value reads ABC.
     */
    private fun bindSerial(rootView: View) {
        val s = args.transaction.serial ?: ""
        if (s.isNotEmpty()) {
            rootView.findViewById<ConstraintLayout>(MarketplaceViewIds.serialConstraint).makeVisible()
            rootView.findViewById<TextView>(MarketplaceViewIds.serialLabeltextView).makeVisible()
            rootView.findViewById<AppCompatTextView>(MarketplaceViewIds.serialTextView).apply {
                makeVisible()
                text = s
            }
        }
    }

    /**
     * Returns silently when the fragment is not attached to an activity. updateUI is true from the
     * copy link, which relabels it to codeCopied in the highlight color; it is false from the
     * share option, which copies without touching the view. Nothing here resets the label
     * afterwards.
     */
    private fun copyVoucherCode(updateUI: Boolean) {
        val activity = this.activity ?: return
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .let {
                val clip = ClipData.newPlainText("Voucher", args.transaction.code())
                it.setPrimaryClip(clip)
                if (updateUI) {
                    view?.findViewById<TextView>(MarketplaceViewIds.copyCodeTextView)?.apply {
                        setText(StringIds.codeCopied)
                        setTextColor(
                            ResourcesCompat.getColor(
                                activity.resources,
                                MarketplaceColors.highlight,
                                null
                            )
                        )
                    }
                }
            }
    }

    /**
     * Nothing is shown without a merchant or a service type. The smartphone, vouchers and in-house
     * types show the code with its copy link and use-voucher button, mobile recharge shows the
     * phone number instead, and every other type leaves the section untouched.
     */
    private fun bindCodeSection(rootView: View) {
        val merchant = args.merchant
        val serviceType = merchant?.serviceType ?: return
        when (serviceType) {
            MCIMerchantServiceType.SmartphoneService,
            MCIMerchantServiceType.VouchersService,
            MCIMerchantServiceType.InHouseService -> {
                rootView.findViewById<ConstraintLayout>(MarketplaceViewIds.pinContainer)
                    .makeVisible()
                rootView.findViewById<AppCompatTextView>(MarketplaceViewIds.codeTextView).apply {
                    text = args.transaction.code()
                }
                rootView.findViewById<TextView>(MarketplaceViewIds.copyCodeTextView).apply {
                    setOnClickListener {
                        copyVoucherCode(true)
                    }
                }
                // Only these three service types get a click listener here; bindMerchant sets this
                // button's text or hides it for every merchant.
                rootView.findViewById<MaterialButton>(MarketplaceViewIds.useVoucherButton).apply {
                    setOnClickListener {
                        handleMerchantAction()
                    }
                }
            }
            MCIMerchantServiceType.MobileRechargeService -> {
                rootView.findViewById<ConstraintLayout>(MarketplaceViewIds.phoneNumberContainer).makeVisible()
                rootView.findViewById<TextView>(MarketplaceViewIds.codeTextView2).apply {
                    // Formats the recharge phone number in the WITH_PARENTHESIS style, the same
                    // formatting buildShareMessage uses.
                    text = CommonUtils.formatPhoneNumber(
                        args.transaction.phoneNumber,
                        PhoneNumberFormat.WITH_PARENTHESIS
                    )
                }
            }
            else -> {
                // NoOp
            }
        }
    }

    /**
     * Without a merchant, no image, button text or stores visibility is set. The icon is
     * circle-cropped, and the banner is loaded as is.
     */
    private fun bindMerchant(rootView: View) {
        args.merchant?.let { merchant ->
            Glide.with(this)
                .load(merchant.urls?.icon)
                .apply(RequestOptions().circleCrop())
                .into(rootView.findViewById<ImageView>(MarketplaceViewIds.merchantIconImageView))
            Glide.with(this)
                .load(merchant.urls?.banner)
                .into(rootView.findViewById<ImageView>(MarketplaceViewIds.bannerImageView))
            val title = merchant.action?.title
            // A null or blank action title hides the use-voucher button with makeInvisible, so it
            // still keeps its space in the layout.
            if (title.isNullOrBlank()) {
                rootView.findViewById<MaterialButton>(MarketplaceViewIds.useVoucherButton)
                    .makeInvisible()
            } else {
                rootView.findViewById<MaterialButton>(MarketplaceViewIds.useVoucherButton).text =
                    title
            }
            // participatingStores is passed as the condition to makeVisibleOrGone.
            rootView.findViewById<com.google.android.material.button.MaterialButton>(MarketplaceViewIds.storesButton)
                .makeVisibleOrGone { merchant.participatingStores }
        }
    }

    /**
     * Returns an empty string when there is no merchant, when the recharge phone number formats to
     * null, or when the action has no URL. A null amount is formatted as 0.0.
     */
    private fun buildShareMessage(): String {
        val merchant = args.merchant
        if (merchant != null) {
            val transaction = args.transaction
            val price = CommonUtils.formatCurrencyValue(transaction.amount?.d ?: 0.0)
            val serviceType = merchant.serviceType
            return when (serviceType) {
                MCIMerchantServiceType.MobileRechargeService -> {
                    CommonUtils.formatPhoneNumber(
                        transaction.phoneNumber,
                        PhoneNumberFormat.WITH_PARENTHESIS
                    )?.let {
                        "Oi!\nUsei a Vantix para fazer uma recarga no número $it no valor de $price para a operadora ${merchant.name}."
                    } ?: ""
                }
                else -> {
                    // The action url carries a "\(pin)" placeholder for the voucher pin
                    merchant.action?.url?.replace("\\(pin)", transaction.pin ?: "")?.let { url ->
                        "Oi!\nEstou te enviando um cupom do ${merchant.name} no valor de $price. O código é ${transaction.code()}. Acesse o link abaixo e insira o código para resgatar os valores.\n\n$url"
                    } ?: ""
                }
            }
        }
        return ""
    }

    /**
     * Runs only from the use-voucher button. HTTP opens the transaction's actionUrl, not the
     * merchant action's URL, and NONE does nothing. Every other type needs both action.url and a
     * non-null code() before it copies the code and opens the URL.
     */
    private fun handleMerchantAction() {
        args.merchant?.let { merchant ->
            merchant.action?.let { action ->
                when (action.type) {
                    MCIMerchantActionType.HTTP -> {
                        args.transaction.actionUrl?.let {
                            openUrl(it)
                        }
                    }
                    MCIMerchantActionType.NONE -> {

                    }
                    else -> {
                        action.url?.let { url ->
                            args.transaction.code()?.let { code ->
                                activity?.getSystemService(Context.CLIPBOARD_SERVICE)
                                    ?.let { it as? ClipboardManager }
                                    ?.let {
                                        val clip = ClipData.newPlainText("Voucher", code)
                                        it.setPrimaryClip(clip)
                                    }
                                // Here the placeholder is replaced by the voucher code. For
                                // example, a URL ending in "\(pin)" with code "X9" ends in "X9".
                                openUrl(url.replace("\\(pin)", code))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun configUI(view: View) {
        // When baseActivity() is null, nothing on the screen is configured or bound, including the
        // button listeners.
        baseActivity()?.let {
            ToolbarHelper.setupToolbar(
                it,
                view
                    .findViewById<View>(MarketplaceViewIds.appBarLayout)
                    .findViewById(MarketplaceViewIds.appToolbar),
                ToolbarOptions()
                    .withTitleId(StringIds.screenTitle)
                    .withFinishOnNavigationClick(true)
                    .withBackDrawableId(Drawables.back)
            )
            it.whiteStatusBar()

            // The description is the descPrefix string, a space, and the formatted amount, with a
            // null amount shown as 0.0.
            view.findViewById<TextView>(MarketplaceViewIds.descTextView).text =
                "${it.getString(StringIds.descPrefix)} ${CommonUtils.formatCurrencyValue(args.transaction.amount?.d ?: 0.0)}"

            view.findViewById<MaterialButton>(MarketplaceViewIds.receiptButton).apply {
                setOnClickListener {
                    // Passes the whole transaction to the receipt destination.
                    findNavController().navigate(
                        ReceiptDirections.toReceipt(args.transaction)
                    )
                }
            }
            view.findViewById<MaterialButton>(MarketplaceViewIds.storesButton).apply {
                setOnClickListener {
                    // Launches the stores screen only when a merchant exists.
                    args.merchant?.let { merchant ->
                        MerchantStoresActivity.Launcher.start(requireActivity(), merchant)
                    }
                }
            }

            bindMerchant(view)
            bindCodeSection(view)

            bindSerial(view)
        }
    }

    override val layoutId: Int = LayoutIds.purchaseFinished

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuResourceIds.purchaseFinished, menu)
    }

    /**
     * Returns true for the three handled items, even when their data is missing and nothing
     * happens. Any other item returns false so it can be handled elsewhere.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MarketplaceViewIds.optionShare -> {
                // Copies the code without changing the UI, then shares the message, which may be
                // an empty string.
                copyVoucherCode(false)
                activity?.let {
                    it.share(buildShareMessage())
                }
            }
            MarketplaceViewIds.optionHelp -> {
                // Opens the tutorial in the web view destination, passing the title resource id
                // and the URL under the WebExtra names.
                args.merchant?.urls?.tutorial?.let {
                    findNavController().navigate(
                        MarketplaceViewIds.webViewFragment,
                        bundleOf(
                            WebExtra.TITLE_RES_ID.name to StringIds.tutorialTitle,
                            WebExtra.URL.name to it
                        )
                    )
                }
            }
            MarketplaceViewIds.optionTerms -> {
                // Same navigation as help, with the terms title and terms URL.
                args.merchant?.urls?.terms?.let {
                    findNavController().navigate(
                        MarketplaceViewIds.webViewFragment,
                        bundleOf(
                            WebExtra.TITLE_RES_ID.name to StringIds.termsTitle,
                            WebExtra.URL.name to it
                        )
                    )
                }
            }
            else -> return false
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Comparing with == true turns any null in the chain into false, so a missing merchant,
        // URLs or tutorial hides the item just like a blank one.
        menu.findItem(MarketplaceViewIds.optionHelp).isVisible = args.merchant
            ?.urls?.tutorial?.isNotBlank() == true
        menu.findItem(MarketplaceViewIds.optionTerms).isVisible = args.merchant
            ?.urls?.terms?.isNotBlank() == true
        // Drawable.setTint needs API 21, so on older versions the menu icons stay untinted. The
        // tint is reapplied each time the menu is prepared.
        if (lollipopOrGreater()) {
            for (menuItem in menu) {
                menuItem.icon?.setTint(ResourcesCompat.getColor(resources, MarketplaceColors.iconTint, null))
            }
        }
    }
}
