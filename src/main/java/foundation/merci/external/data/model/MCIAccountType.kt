package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kind of wallet account. Strings matching no constant deserialize to null.
 */
enum class MCIAccountType {
    @SerializedName("private-label") PRIVATE_LABEL,
    @SerializedName("digital") DIGITAL,
}
