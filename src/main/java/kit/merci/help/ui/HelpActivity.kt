/*
 * Hosts the help navigation graph and chooses its start screen from the contacts in the synced
 * cache data. configUI runs from onCreate after the layout is set and inflates the graph. It then
 * either sets the graph itself or passes the single contact to navigateToContact, which hands that
 * contact to the chosen destination as an argument.
 */
package kit.merci.help.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import foundation.merci.external.data.model.MCIContactType
import foundation.merci.external.data.model.MCISupportContact
import foundation.merci.external.sync.FoundationSyncManager
import kit.merci.help.R

class HelpActivity : AppCompatActivity() {

    private fun navigateToContact(
        navController: NavController,
        navGraph: NavGraph,
        contact: MCISupportContact
    ) {
        // The key matches the contactSupport property that the destination fragments read from
        // their navigation args.
        val args = Bundle().also {
            it.putParcelable("contactSupport", contact)
        }
        // EMAIL, PHONE and CALL_CENTER each start their own screen with the contact bundle. A null
        // type or any other type falls through to the general help screen without arguments.
        contact.type?.also {
            when (it) {
                MCIContactType.EMAIL -> {
                    navGraph.setStartDestination(R.id.emailFragment)
                    navController.setGraph(navGraph, args)
                    return
                }
                MCIContactType.PHONE -> {
                    navGraph.setStartDestination(R.id.callUsFragment)
                    navController.setGraph(navGraph, args)
                    return
                }
                MCIContactType.CALL_CENTER -> {
                    navGraph.setStartDestination(R.id.callCenterFragment)
                    navController.setGraph(navGraph, args)
                    return
                }
                else -> {
                    // NOP
                }
            }
        }
        // DEFAULT
        navGraph.setStartDestination(R.id.helpScreen)
        navController.setGraph(navGraph)
    }

    private fun configUI() {
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as? NavHostFragment)?.also { navHostFragment ->
            (FoundationSyncManager.cacheData.value?.support?.contactUs?.availableContacts ?: emptyList()).also { availableContacts ->
                val navController = navHostFragment.navController
                val navGraph = navController.navInflater.inflate(R.navigation.mci_nav_talk_us)
                val graphNavController = navHostFragment.navController
                // With zero contacts the email screen opens without arguments, so EmailFragment
                // takes its address from the resource and its subject from the cache or resource.
                // One contact goes straight to its screen, and two or more start at the general
                // help screen.
                when {
                    // There is no available contact
                    availableContacts.isEmpty() -> {
                        navGraph.setStartDestination(R.id.emailFragment)
                        graphNavController.setGraph(navGraph)
                    }

                    // There is only one available contact
                    availableContacts.size == 1 -> {
                        navigateToContact(graphNavController, navGraph, availableContacts[0])
                    }

                    // There is multiple available contacts
                    else -> {
                        navGraph.setStartDestination(R.id.helpScreen)
                        graphNavController.setGraph(navGraph)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before configUI because the nav host fragment is looked up by id in this
        // layout.
        setContentView(R.layout.help_activity)
        configUI()
    }
}
