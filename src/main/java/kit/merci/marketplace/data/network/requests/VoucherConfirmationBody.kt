/*
 * Gson request body in which only customerId is renamed to a hyphenated key, and contract defaults
 * to null when not given.
 */
package kit.merci.marketplace.data.network.requests

import com.google.gson.annotations.SerializedName

data class VoucherConfirmationBody(
    @SerializedName("customer-id")
    val customerId: String,
    val cpf: String,
    val token: String,
    val amount: Double,
    val contract: String? = null
)
