// The digital account activations in the backend stand-in: per customer and product, the data the
// customer sent (name, mother's name, address, income) and the photos (document front and back,
// selfie) as JPEG bytes. An activation settles when the selfie arrives or when the app asks for a
// reprocess: with every required photo there, the customer's account (WalletState) becomes active;
// otherwise it stays pending and the products list tells the app which photo is missing. It also
// holds the addresses the ZIP code lookup knows.
package backend

import com.google.gson.JsonObject

/** What the ZIP code lookup answers for a known ZIP code. */
data class ZipAddress(val address: String, val neighborhood: String, val city: String, val federalState: String)

class DigitalAccountApplication(val customerId: String, val productId: String, var data: JsonObject) {
    val images: MutableMap<String, ByteArray> = LinkedHashMap()
    var activated = false
}

class ActivationState {
    val applications: MutableList<DigitalAccountApplication> = ArrayList()

    /** The addresses of the ZIP codes the lookup knows, by their eight digits. */
    val addresses: MutableMap<String, ZipAddress> = HashMap()

    /** The photos an activation needs, as the app names their types. */
    val requiredImages = listOf("doc_front", "doc_back", "selfie")

    fun application(customerId: String, productId: String): DigitalAccountApplication? =
        applications.firstOrNull { it.customerId == customerId && it.productId == productId }

    fun missingImages(application: DigitalAccountApplication): List<String> =
        requiredImages.filter { it !in application.images }

    /**
     * Activates the customer's account of the product when every required photo came; returns the
     * photos still missing.
     */
    fun settle(application: DigitalAccountApplication, wallet: WalletState): List<String> {
        val missing = missingImages(application)
        if (missing.isEmpty()) {
            application.activated = true
            wallet.accountsOf(application.customerId).filter { it.productId == application.productId }
                .forEach { it.status = "active" }
        }
        return missing
    }
}
