package kit.merci.wallet.service.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Kind of a register document the customer must agree to.
 */
enum class RegisterDocType {
    @SerializedName("unknown")
    UNKNOWN,

    @SerializedName("terms-of-use")
    TERMS_OF_USE
}
