/*
 * The support screen. It fills a list with the contacts from the synced cache and opens each
 * contact's screen on tap. An email, phone or call center contact goes to its destination with the
 * contact under "contactSupport", which the matching Args classes read back. Any other type opens
 * its url.
 */
package kit.merci.help.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ui.binding2.RecyclerPanelBinding
import foundation.merci.external.data.model.MCIContactType
import foundation.merci.external.data.model.MCISupportContact
import foundation.merci.external.sync.FoundationSyncManager
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.help.R
import kit.merci.help.ui.adapters.SupportContactAdapter
import org.jetbrains.anko.browse

/**
 * The help screen (helpScreen): lists the available support contacts; a tap opens the contact's
 * screen with it as contactSupport, or its address (WhatsApp).
 */
class HelpFragment : Fragment(R.layout.recycler_panel) {

    private fun open(contact: MCISupportContact) {
        val args = bundleOf("contactSupport" to contact)
        // A contact of another type with a null url does nothing on tap.
        when (contact.type) {
            MCIContactType.EMAIL -> findNavController().navigate(R.id.emailFragment, args)
            MCIContactType.PHONE -> findNavController().navigate(R.id.callUsFragment, args)
            MCIContactType.CALL_CENTER -> findNavController().navigate(R.id.callCenterFragment, args)
            else -> contact.url?.let { requireActivity().browse(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RecyclerPanelBinding.bind(view)
        // The toolbar is looked up under binding.divider.
        activity?.setupToolbar(
            view = binding.divider.findViewById<Toolbar>(R.id.toolbar),
            options = ToolbarOptions().withTitleId(R.string.drawer_option_talk_to_us)
        )
        binding.list.adapter = SupportContactAdapter().also {
            // Read once when the view is created. With no cached data, or any null step on the
            // way, the list is empty.
            it.items = FoundationSyncManager.cacheData.value?.support?.contactUs?.availableContacts ?: emptyList()
            // Taps go through open, which picks the destination from the contact's type.
            it.onItemClick = { contact -> open(contact) }
        }
    }
}
