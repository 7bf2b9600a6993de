package kit.merci.digital.account.activation.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import app.merci.digitalaccount.activation.R
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.ReloadWalletEvent

/**
 * The activation's last screen: the title, message and button that the activation's last step hands
 * over (TITLE_RES_ID, MESSAGE_TEXT, BUTTON_RES_ID). The button, and back when HANDLE_BACK is set,
 * closes the activation.
 */
class ActivationResultFragment : Fragment(R.layout.digital_account_activation_result) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activation settled: the wallet reloads the accounts, so it shows the account as it is now.
        if (savedInstanceState == null) EventDispatcher.dispatchEvent(ReloadWalletEvent(requireContext()))
        val args = requireArguments()
        view.findViewById<TextView>(R.id.title).setText(args.getInt("TITLE_RES_ID"))
        view.findViewById<TextView>(R.id.message).text = args.getString("MESSAGE_TEXT")
        view.findViewById<TextView>(R.id.button).apply {
            setText(args.getInt("BUTTON_RES_ID"))
            setOnClickListener { finish() }
        }
        if (args.getBoolean("HANDLE_BACK")) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = finish()
            })
        }
    }

    private fun finish() {
        requireActivity().apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
