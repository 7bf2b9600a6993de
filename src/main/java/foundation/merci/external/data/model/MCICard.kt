/*
 * Holds one card's id, number, expiry, holder name and security code for Gson parsing and
 * Parcelable passing. Status and type are vars that default to UNKNOWN, so callers can change them
 * later.
 */
package foundation.merci.external.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MCICard(
    val id: String?,
    @SerializedName("status-id") var status: MCICardStatus = MCICardStatus.UNKNOWN,
    @SerializedName("expiration-date") val expirationDate: String?,
    @SerializedName("card-number") val cardNumber: String?,
    @SerializedName("holder-name") val holderName: String?,
    val cvv2: String?,
    var type: MCICardType = MCICardType.UNKNOWN
) : Parcelable
