/*
 * Hosts the account-creation navigation graph and picks its start screen from the branding flavor.
 * start launches this activity for a result with request code 1. onCreate inflates the graph and
 * sets its start destination, and for the white-label flavor it also passes the issuer as
 * arguments. When a child activity started with request code 22 returns, a wallet sync is queued
 * on RESULT_OK, and this activity finishes in either case.
 */
package kit.merci.account.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import auth.AuthGate
import auth.AuthGate.Branding
import auth.account.creation.res.IdRes
import auth.account.creation.res.LayoutRes
import auth.account.creation.res.NavigationRes
import foundation.merci.external.util.exts.changeStatusBarColor
import kit.merci.wallet.service.data.sync.WalletSyncManager
import org.jetbrains.anko.startActivityForResult

class CreateAccountActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivityForResult<CreateAccountActivity>(1)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Any other request code takes the default handling and leaves this activity open.
        when (requestCode) {
            22 -> {
                if (resultCode == Activity.RESULT_OK) {
                    WalletSyncManager.enqueueSync(applicationContext)
                }

                finish()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_create_account)
        changeStatusBarColor(Color.WHITE, true, false)

        val navController = findNavController(IdRes.nav_host_fragment)

        val navInflater = navController.navInflater
        val navGraph = navInflater.inflate(NavigationRes.mci_nav_create_account)


        // The start destination is set on the graph before the graph is assigned, because
        // assigning it to the controller navigates to that start.
        when (AuthGate.flavor) {
            Branding.MERCI -> {
                val startDestinationId = IdRes.create_account_fragment

                navGraph.startDestination = startDestinationId
                navController.graph = navGraph
            }
            Branding.WHITE_LABEL -> {
                // The issuer comes from the launching intent's "extra_issuer" string extra and
                // reaches the start fragment as its arguments bundle.
                val navArgs = IssuerIdArgs(intent.getStringExtra("extra_issuer"))
                val startDestinationId = IdRes.issuer_create_account_fragment

                navGraph.startDestination = startDestinationId
                navController.setGraph(navGraph, navArgs.toBundle())
            }
        }
    }
}
