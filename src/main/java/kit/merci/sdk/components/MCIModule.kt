/*
 * Open base holding a module name and two flags, false by default.
 */
package kit.merci.sdk.components

open class MCIModule(
    val name: String,
    val requireAuthentication: Boolean = false,
    val enableSupport: Boolean = false
) {}
