package foundation.merci.external.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A marketplace merchant. serviceType stays null when the backend sends a type with no constant.
 */
@Parcelize
data class MCIMerchant(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    @SerializedName("service-type")
    val serviceType: MCIMerchantServiceType? = null,
    val urls: MCIMerchantUrls? = null,
    val action: MCIMerchantAction? = null,
    @SerializedName("participating-stores")
    val participatingStores: Boolean = false
) : Parcelable, Serializable {

    val iconURL: String?
        get() = urls?.icon
}
