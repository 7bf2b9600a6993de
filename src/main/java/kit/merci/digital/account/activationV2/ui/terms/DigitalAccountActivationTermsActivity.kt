package kit.merci.digital.account.activationV2.ui.terms

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.wallet.digital.account.activationv2.R
import kit.merci.digital.account.activationV2.ui.AgreementsFragmentArgs
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs

/**
 * The register documents the customer must agree to before the activation: the agreements step
 * shows them one by one and finishes with RESULT_OK once the last one is agreed to. The caller
 * then sends the agreement and starts the activation.
 */
class DigitalAccountActivationTermsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_account_activation_terms)

        if (savedInstanceState == null) {
            val documents = intent.getParcelableArrayListExtra<MCIRegisterDocs>(DOCUMENTS).orEmpty()
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
                .setGraph(R.navigation.terms_graph, AgreementsFragmentArgs(documents.toTypedArray()).toBundle())
        }
    }

    companion object {
        private const val DOCUMENTS = "documents"

        /** The request code whose result the products screens read. */
        internal const val REQUEST_CODE = 87

        fun start(fragment: Fragment, documents: List<MCIRegisterDocs>) {
            val intent = Intent(fragment.requireContext(), DigitalAccountActivationTermsActivity::class.java)
                .putParcelableArrayListExtra(DOCUMENTS, ArrayList(documents))
            fragment.startActivityForResult(intent, REQUEST_CODE)
        }

        fun startForResult(fragment: Fragment, documents: List<MCIRegisterDocs>) = start(fragment, documents)
    }
}
