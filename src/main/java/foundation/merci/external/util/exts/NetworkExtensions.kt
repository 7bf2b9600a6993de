/*
 * Builds the HTTP user-agent string from string resources, the environment setting and device
 * data.
 */
package foundation.merci.external.util.exts

import android.content.Context
import android.os.Build
import foundation.merci.external.Environment
import foundation.merci.external.Foundation
import foundation.merci.external.R
import com.jaredrummler.android.device.DeviceName

/**
 * The format is name/version.versionCode device/hardware/osRelease. In the sandbox environment the
 * name gets "-Sandbox" appended, for example "App-Sandbox/1.2.34 Foo_Phone/chip/13".
 */
fun Context.userAgent(): String {
    val versionCode = getString(R.string.merciAgentVersionCode)
    val agentVersion = getString(R.string.merciAgentVersion)
    val agentName =
        if (Foundation.params.environment == Environment.SANDBOX)
            "${getString(R.string.merciAgentName)}-Sandbox"
        else
            getString(R.string.merciAgentName)

    //e.g "name"/"version.versionCode" "Device Name"/"Hardware"/"OS Version"
    var agent = "PROBLEMATIC USER AGENT"
    // If reading any device value throws, the exception is swallowed and the placeholder agent
    // above is returned instead.
    try {
        // Spaces become underscores, so each slash-separated segment stays a single token. For
        // example, "Foo Phone" becomes "Foo_Phone".
        val deviceName = DeviceName.getDeviceName().replace(" ", "_")
        val hardware = Build.HARDWARE.replace(" ", "_")
        agent =
            "$agentName/$agentVersion.$versionCode $deviceName/$hardware/${Build.VERSION.RELEASE}"
    } catch (e: Exception) {
    }
    return agent
}
