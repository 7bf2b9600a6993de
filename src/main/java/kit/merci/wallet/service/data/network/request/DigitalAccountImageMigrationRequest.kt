/*
 * Request body sending one typed image string for a customer account, whose id goes under the JSON
 * key "customer-account-id".
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class DigitalAccountImageMigrationRequest(
    @SerializedName("customer-account-id")
    val customerAccountId: String,
    val type: DigitalAccountImageType,
    val image: String
)
