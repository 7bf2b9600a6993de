package foundation.merci.external.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * The use button of a purchased voucher. url may hold a "\(pin)" placeholder for the voucher pin.
 */
@Parcelize
data class MCIMerchantAction(
    val type: MCIMerchantActionType? = null,
    val title: String? = null,
    val url: String? = null
) : Parcelable, Serializable
