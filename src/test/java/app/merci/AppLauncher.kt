package app.merci

import android.app.Activity

import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.sync.FoundationSyncManager

import backend.BackendStandIn

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the program: the backend stand-in on loopback, then, as a phone's home screen does when
 * the app icon is tapped, the manifest's launcher activity (through the manifest's Application),
 * and prints what the screen shows. Run it with `mvn -B -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun launch() {
        BackendStandIn().start().use {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(launcher, intent).setup().get()
            idleUntil { FoundationSyncManager.syncState.value?.status.let { it == ViewState.Status.SUCCESS || it == ViewState.Status.ERROR } }
            println("== ${launcher.simpleName} shows:")
            activity.visibleTexts().forEach { println(it) }
        }
    }
}
