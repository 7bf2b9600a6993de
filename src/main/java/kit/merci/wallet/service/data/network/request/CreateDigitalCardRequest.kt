/*
 * Gson request body that sends one card number under the "card-number" key.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateDigitalCardRequest(
    @SerializedName("card-number")
    val cardNumber: String
)
