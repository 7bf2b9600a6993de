package kit.merci.digital.account.activationV2.ui.terms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.wallet.digital.account.activationv2.R
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs

/** A register document that is not a PDF, read in the app; back returns to its agreement. */
class DigitalAccountActivationTermsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_activation_terms, container, false).apply {
            findViewById<TextView>(R.id.text).text = requireArguments().getParcelable<MCIRegisterDocs>("document")?.docObject
        }
}
