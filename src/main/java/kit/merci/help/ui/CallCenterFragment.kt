/*
 * Shows a one-button screen under a call-center toolbar; tapping the button opens the URL of the
 * support contact from the navigation arguments in a browser via Anko's browse.
 */
package kit.merci.help.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.setupToolbar
import kit.merci.help.R
import app.ui.binding2.ButtonListBinding
import org.jetbrains.anko.browse

class CallCenterFragment : Fragment(R.layout.button_list) {

    private val args: CallCenterArgs by navArgs()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ButtonListBinding.bind(view)
        // The toolbar is found inside the included divider view rather than at the layout root.
        val toolbar = binding.divider.findViewById<Toolbar>(R.id.toolbar)
        activity?.setupToolbar(
            view = toolbar,
            options = ToolbarOptions().withTitleId(R.string.str_call_center)
        )

        binding.button.setOnClickListener {
            // If the contact has no URL, the tap does nothing and no message is shown.
            args.contactSupport.url?.let { url ->
                requireActivity().browse(url)
            }
        }
    }
}
