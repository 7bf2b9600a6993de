/*
 * Holds one issuer product decoded by Gson and flattens it to an Android Parcel and back. The
 * secondary constructor must read fields in the exact order writeToParcel writes them: id,
 * description, status name, an onboarding presence flag with the nested onboarding, then the
 * white-label flag. Both onboarding checks delegate to the nested object and return false when it
 * is absent.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCIIssuerProduct(
    val id: String? = null,
    val description: String? = null,
    val status: ProductStatus = ProductStatus.UNKNOWN,
    val onboarding: MCIIssuerProductOnboarding?,
    @SerializedName("whitelabel-exclusive")
    val whiteLabelExclusive: Boolean = false,
) : Parcelable {
    fun isOnboardingInProgress(): Boolean = onboarding?.isInProgress() == true

    fun onboardingNeedsReprocess(): Boolean = onboarding?.needsReprocess() == true

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        ProductStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) MCIIssuerProductOnboarding.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeString(status.name)
        // A 1 flag precedes the nested onboarding so the reader knows to decode it, while absent
        // onboarding writes only 0.
        onboarding?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (whiteLabelExclusive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCIIssuerProduct> {
        override fun createFromParcel(parcel: Parcel): MCIIssuerProduct {
            return MCIIssuerProduct(parcel)
        }

        override fun newArray(size: Int): Array<MCIIssuerProduct?> {
            return arrayOfNulls(size)
        }
    }
}
