/*
 * Holds nullable driver name, phone and photo carried by RidePushData.
 */
package app.merci.merchant.taxis99.data.model

data class RideDataDriver(
    val name: String?,
    val phone: String?,
    val photo: String?
)
