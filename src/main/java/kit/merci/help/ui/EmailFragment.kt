/*
 * Shows the support email address on a card. Tapping the title area copies the address to the
 * clipboard, and tapping the card opens an email chooser prefilled with the address, a subject and
 * a body. Address and subject come from the navigation arguments, then from the synced cache data,
 * then from string resources. The binding is held in a field between onViewCreated and
 * onDestroyView so the copy handler can toggle views.
 */
package kit.merci.help.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import foundation.merci.external.data.model.Customer
import foundation.merci.external.session.SessionManager
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.CommonUtils
import foundation.merci.external.util.EmailIntentBuilder
import foundation.merci.external.util.exts.makeInvisible
import foundation.merci.external.util.exts.makeVisible
import foundation.merci.external.util.exts.setTimedClickListener
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.help.R
import app.ui.binding2.DetailCardBinding

class EmailFragment : Fragment(R.layout.detail_card) {

    private val args: EmailArgs by navArgs()
    private var binding: DetailCardBinding? = null

    /**
     * Built once when the fragment is constructed, from whatever session exists then.
     */
    private var body: String? = buildBody(SessionManager.session?.customer)

    @Suppress("unused")
    companion object EmailBodyFactory {
        // With a customer this gives three lines: the name, the CPF as formatted by CommonUtils,
        // and a reason label left empty. A null customer gives an empty string.
        fun buildBody(customer: Customer?): String {
            var text: String? = null
            customer?.let { data ->
                text = "Nome: ${data.name}"
                    .plus("\nCPF: ${CommonUtils.formatCPF(data.cpf)}")
                    .plus("\nMotivo: ")
            }
            return text ?: ""
        }
    }

    /**
     * A non-blank email in the arguments wins, and a blank one falls back to the cached support
     * email. If the arguments, their email or that cached email is null, the string resource is
     * returned.
     */
    private fun getEmailAddress(): String {
        var text: String? = null
        args.contactSupport?.email?.let {
            if (it.isBlank()) {
                FoundationSyncManager.cacheData.value?.support?.email?.let { mail ->
                    text = mail
                }
            } else {
                text = it
            }
        }
        return text ?: getString(foundation.merci.R.string.merci_help_email)
    }

    private fun copyToClipboard(email: String) {
        (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
            ClipData.newPlainText("Email do Suporte", email)
        ).also {
            // After copying, the icon is hidden and the title is shown.
            binding?.contentIcon?.makeInvisible()
            binding?.contentTitle?.makeVisible()
        }
    }
    private fun sendEmailIntent(email: String, subject: String) {
        EmailIntentBuilder.from(requireActivity())
            .to(email)
            .subject(subject)
            .body(body ?: "")
            .build().let {
                startActivity(
                    Intent.createChooser(it, getString(foundation.merci.R.string.send_email))
                )
            }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DetailCardBinding.bind(view).also {
            this.binding = it
        }
        binding.bottomDivider.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            activity?.setupToolbar(
                view = toolbar,
                options = ToolbarOptions().withTitleId(R.string.str_call_center)
            )
        }
        // The subject uses the same chain but has no blank check, so a blank subject from the
        // arguments is used as is.
        val subject: String = args.contactSupport?.subject
            ?: FoundationSyncManager.cacheData.value?.support?.subject
            ?: getString(foundation.merci.R.string.need_help)
        val email = getEmailAddress()

        binding.contentTitleContainer.setTimedClickListener {
            copyToClipboard(email)
        }

        binding.contentWrapper.setTimedClickListener {
            sendEmailIntent(email, subject)
        }
        binding.contentTitleLabel.text = email
    }
}
