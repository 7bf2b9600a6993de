/*
 * Lists the phone numbers of the support contact from the navigation arguments and, when one is
 * tapped, asks for confirmation in a dialog before starting a dial for that number. The adapter is
 * created in onViewCreated and the dialog in the click path. Both fields are cleared in
 * onDestroyView so neither outlives the view.
 */
package kit.merci.help.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import foundation.merci.external.data.model.MCIPhoneNumber
import foundation.merci.external.ui.ToolbarOptions
import foundation.merci.external.util.exts.setupToolbar
import foundation.merci.external.util.exts.showDefaultDialog
import foundation.merci.external.util.exts.startDial
import kit.merci.help.R
import app.ui.binding2.RecyclerPanelBinding
import kit.merci.help.ui.adapters.PhoneNumberAdapter

class CallUsFragment : Fragment(R.layout.recycler_panel) {

    private val args: CallUsArgs by navArgs()

    private var adapter: PhoneNumberAdapter? = null
    /**
     * Holds the dialog that is currently open and is null when none is showing, which is how
     * showCallDialog avoids stacking dialogs.
     */
    private var dialog: AlertDialog? = null

    private fun confirmCall(phone: MCIPhoneNumber) {
        // An entry whose number is null is ignored, so no dialog appears for it.
        phone.number?.let { number ->
            showCallDialog(
                title = getString(R.string.call_to, number),
                message = getString(R.string.call_message),
                onConfirm = { requireActivity().startDial(number) }
            )
        }
    }
    private fun showCallDialog(title: String, message: String, onConfirm: () -> Unit) {
        // While a dialog is open, a further tap shows nothing, even for a different number. Either
        // button dismisses the dialog and nulls the field so the next tap can open a new one.
        dialog ?: requireActivity().showDefaultDialog(
            title = title,
            message = message,
            confirmText = R.string.str_continue,
            cancelText = R.string.str_cancel,
            actionConfirm = {
                onConfirm.invoke()
                dialog?.dismiss()
                dialog = null
            },
            actionCancel = {
                dialog?.dismiss()
                dialog = null
            }
        ).also { dialog = it }
    }

    override fun onDestroyView() {
        adapter = null
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = PhoneNumberAdapter().also {
            // A null number list becomes an empty list, so the screen shows no rows instead of
            // failing.
            it.items = args.contactSupport.numbers ?: emptyList()
            it.onItemClick = { phone -> confirmCall(phone) }
        }
        val binding = RecyclerPanelBinding.bind(view)
        val toolbar = binding.divider.findViewById<Toolbar>(R.id.toolbar)
        activity?.setupToolbar(
            view = toolbar,
            options = ToolbarOptions().withTitleId(R.string.str_call_center)
        )
        binding.list.adapter = adapter
    }
}
