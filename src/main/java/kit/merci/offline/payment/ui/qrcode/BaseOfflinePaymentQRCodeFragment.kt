/*
 * Shows a payment token as a QR code and a CODE_128 barcode in a swipeable pager, together with
 * the customer CPF, the selected card's limit and icon, and a countdown. All state comes from an
 * activity-scoped view model, and the observers are registered in onCreate. A confirmation event
 * delivers a (token, type) pair; renderCodes turns the token into both bitmaps, rebuilds the pager
 * and resets the copy label. configUI wires the copy and card-change actions, and subclasses
 * supply openCardSelection. While started, the screen hides the bottom navigation and sends back
 * presses to the navigation controller.
 */
package kit.merci.offline.payment.ui.qrcode

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import foundation.merci.external.arch.base.BaseFragment
import foundation.merci.external.bus.BusMessageType
import foundation.merci.external.bus.MerciRxBus
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.setTimedClickListener
import foundation.merci.external.util.view.timdicator.TimdicatorBinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kit.merci.offline.payment.R
import kit.merci.offline.payment.viewmodel.OfflinePaymentViewModel
import kit.merci.offline.payment.viewmodel.OfflineViewModelFactory

abstract class BaseOfflinePaymentQRCodeFragment : BaseFragment(), OfflinePaymentQrCodeView {

    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance and its
     * events; the factory receives the Application.
     */
    val viewModel: OfflinePaymentViewModel by activityViewModels {
        OfflineViewModelFactory(requireActivity().application)
    }

    // Shows only the remaining seconds of the current minute, e.g. "00:45"
    private val secondsFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("00:ss", Locale.getDefault())
    }

    /**
     * Set only by renderCodes and null until the first confirmation event arrives; the setter is
     * private so outside readers cannot replace it.
     */
    var qrCodeBitmap: Bitmap? = null
        private set

    /**
     * Encodes the same token as qrCodeBitmap, in CODE_128 format instead of a QR code.
     */
    var barcodeBitmap: Bitmap? = null
        private set

    override val layoutId: Int get() = R.layout.fragment_offline_payment_qrcode

    /**
     * Observers use the fragment itself as lifecycle owner, not the view's, so they can fire while
     * no view exists; each handler therefore reaches the view through view?.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    override fun configUI(view: View) {
        baseActivity()?.run {
            val primaryColor = ResourcesCompat.getColor(this.resources, R.color.dark, null)
            val secondaryColor = ResourcesCompat.getColor(this.resources, R.color.gray, null)
            val explanation = SpannableStringBuilder()
            // Each step number is drawn in the dark color and its text in gray, with the three
            // steps separated by newlines.
            explanation.append("1. ", ForegroundColorSpan(primaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            explanation.append(
                this@run.getString(R.string.qrcode_explanation_step_1),
                ForegroundColorSpan(secondaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            explanation.append("\n")
            explanation.append("2. ", ForegroundColorSpan(primaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            explanation.append(
                this@run.getString(R.string.qrcode_explanation_step_2),
                ForegroundColorSpan(secondaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            explanation.append("\n")
            explanation.append("3. ", ForegroundColorSpan(primaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            explanation.append(
                this@run.getString(R.string.qrcode_explanation_step_3),
                ForegroundColorSpan(secondaryColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.findViewById<TextView>(R.id.explanationTxtView).text = explanation

            view.findViewById<TextView>(R.id.cpfTxtView).text = CommonUtils.formatCPF(viewModel.getCustomerCpf())

            view.findViewById<Toolbar>(R.id.toolbar).apply {
                setNavigationOnClickListener {
                    findNavController().popBackStack()
                }
            }

            view.findViewById<ConstraintLayout>(R.id.copyTokenButton).apply {
                setTimedClickListener {
                    copyToken(view)
                }
            }

            listOf(
                view.findViewById<TextView>(R.id.cpfTxtView),
                view.findViewById<ImageView>(R.id.cpfCopyImgView)
            ).forEach {
                it.setTimedClickListener {
                    copyCpf(view)
                }
            }

            view.findViewById<TextView>(R.id.cardChangeTxtView).apply {
                setTimedClickListener {
                    openCardSelection()
                }

                // With zero or one payable account there is nothing to switch to, so the
                // card-change link is hidden.
                if (viewModel.getPayableAccounts().size <= 1) {
                    hide()
                }
            }

            bindAccountInfo(view)
        }
    }

    private fun bindAccountInfo(root: View?) {
        if (root == null) return
        // Returns without touching the views when no account is selected, which leaves the
        // previous card info in place.
        val account = viewModel.getSelectedAccount() ?: return

        // The text is the formatted available limit followed by the localized "available" word.
        root.findViewById<TextView>(R.id.cardAvailableLimitTxtView).text =
            "${CommonUtils.formatCurrencyValue(account.paymentAvailableLimit)} ${activity?.getString(
                R.string.available
            )}"
        ViewCompat.setBackgroundTintList(
            root.findViewById<ImageView>(R.id.cardBackgroundImgView),
            ColorStateList.valueOf(account.backgroundColor)
        )
        Glide.with(this)
            .load(account.ui?.iconUrl)
            .into(root.findViewById<ImageView>(R.id.cardIconImgView))
    }

    private fun observeViewModel() {
        // After a new account is chosen, the card views are rebound and the transaction event is
        // reset to null.
        viewModel.getAccountEvent().observe(this, {
            bindAccountInfo(view)
            viewModel.getTransactionEvent().postValue(null)
        })

        // Only the seconds field of the current time is replaced, and the format prints "00"
        // literally for minutes. Calendar is lenient by default, so 75 rolls over into the next
        // minute and is shown as "00:15".
        viewModel.getRemainingSeconds().observe(this, { seconds ->
            Calendar.getInstance().apply {
                set(Calendar.SECOND, seconds)
            }.also {
                view?.let { v ->
                    v.findViewById<TextView>(R.id.timerTxtView)?.text = secondsFormat.format(
                        it.time
                    )
                }
            }
        })

        // The first element of the pair is the token that gets encoded; the second is the text
        // written to tokenTxtView.
        viewModel.getConfirmationEvent().observe(this, {
            val token = it.first
            val type = it.second

            renderCodes(token)

            view?.run {
                findViewById<TextView>(R.id.tokenTxtView)?.text = type
            }
        })
    }

    /**
     * Copies what tokenTxtView currently shows (the second element of the confirmation pair), not
     * the encoded token, then switches the button label to its copied state.
     */
    private fun copyToken(v: View) {
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(
            "Código",
            v.findViewById<TextView>(R.id.tokenTxtView).text
        )
        clipboard.setPrimaryClip(clip)
        showTokenCopied(v)
    }

    private fun copyCpf(v: View) {
        val clipboard: ClipboardManager =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("CPF", v.findViewById<TextView>(R.id.cpfTxtView).text)
        clipboard.setPrimaryClip(clip)
        v.findViewById<TextView>(R.id.cpfCopiedButtonText).isVisible = true
    }

    /**
     * The copied label stays visible until renderCodes calls resetCopiedState for a new token.
     */
    private fun showTokenCopied(view: View) {
        view.findViewById<TextView>(R.id.copyTokenButtonText).isVisible = false
        view.findViewById<TextView>(R.id.copiedTokenButtonText).isVisible = true
    }

    private fun resetCopiedState() {
        view?.let {
            it.findViewById<TextView>(R.id.copyTokenButtonText)?.isVisible = true
            it.findViewById<TextView>(R.id.copiedTokenButtonText)?.isVisible = false
        }
    }

    private fun renderCodes(token: String) {
        val multi = BarcodeEncoder()
        // Error correction level H lets the 400x400 QR code be read even when part of it is
        // damaged or obscured.
        qrCodeBitmap = multi.encodeBitmap(
            token,
            BarcodeFormat.QR_CODE, 400, 400, hashMapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
            )
        )

        barcodeBitmap = multi.encodeBitmap(
            token,
            BarcodeFormat.CODE_128,
            800,
            400
        )

        // Skipped when no view exists, but the bitmaps are still stored so a later pager can use
        // them.
        view?.let {
            if (it.context != null) {
                // Keep the page the user was looking at when the codes are regenerated
                val oldPos = it.findViewById<ViewPager>(R.id.qrCodeViewPager)?.currentItem ?: 0
                // The bitmaps are assigned before this adapter is built, so the new pages are
                // created after the current codes are in the public properties.
                val adapter = QrCodePagerAdapter(
                    requireContext(),
                    this
                )
                it.findViewById<ViewPager>(R.id.qrCodeViewPager)?.adapter =
                    adapter
                // The indicator is reattached after each adapter swap so that it follows the new
                // adapter's pages.
                TimdicatorBinder.attachViewPagerDynamically(
                    it.findViewById(R.id.pagerIndicator),
                    it.findViewById(R.id.qrCodeViewPager)
                )
                // A new adapter starts on page 0, so the position is restored only when it was
                // above 0.
                if (oldPos > 0) {
                    it.findViewById<ViewPager>(R.id.qrCodeViewPager)?.setCurrentItem(
                        oldPos
                    )
                }
            }
        }

        // A new token invalidates any earlier copy, so the button goes back to its "copy" label.
        resetCopiedState()
    }

    override fun onStart() {
        super.onStart()
        MerciRxBus.publish(BusMessageType.HIDE_BOTTOM_NAVIGATION_VIEW)
        // The callback is tied to this fragment's lifecycle, so it handles back presses only while
        // the fragment is started.
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }

    /**
     * Undoes the hide published in onStart.
     */
    override fun onStop() {
        super.onStop()
        MerciRxBus.publish(BusMessageType.SHOW_BOTTOM_NAVIGATION_VIEW)
    }
}
