/*
 * Request body for adding a digital-account contact. Because type defaults to DIGITAL_ACCOUNT,
 * callers normally pass only productId, which is sent as "product-id".
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName
import kit.merci.wallet.service.data.model.ContactAccountType

data class CreateContactDigitalAccountRequest(
    val type: ContactAccountType = ContactAccountType.DIGITAL_ACCOUNT,
    @SerializedName("product-id") val productId: String
)
