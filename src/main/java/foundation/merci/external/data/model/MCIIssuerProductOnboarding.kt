/*
 * Records which document images an onboarding has received, derives two states from them, and
 * round-trips itself through a Parcel in a fixed field order. isInProgress holds when any image is
 * missing. needsReprocess holds only when every image is present and the status is PENDING, so the
 * two can never both be true.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MCIIssuerProductOnboarding(
    private val status: ProductOnboardingStatus = ProductOnboardingStatus.UNKNOWN,
    @SerializedName("image-doc-front")
    val imageDocFront: Boolean,
    @SerializedName("image-doc-back")
    val imageDocBack: Boolean,
    @SerializedName("image-selfie")
    val imageSelfie: Boolean,
    @SerializedName("image-signature")
    val imageSignature: Boolean?,
    @SerializedName("doc-type")
    val docType: ProductOnboardingDocType = ProductOnboardingDocType.UNKNOWN,
) : Parcelable {
    /**
     * A null imageSignature counts as satisfied, so only an explicit false keeps onboarding in
     * progress. For example, front, back and selfie true with a null signature gives false.
     */
    fun isInProgress(): Boolean {
        return !imageDocBack ||
                !imageDocFront ||
                !imageSelfie ||
                imageSignature == false
    }

    fun needsReprocess(): Boolean {
        return this.status == ProductOnboardingStatus.PENDING &&
                imageDocBack &&
                imageDocFront &&
                imageSelfie &&
                (imageSignature == true || imageSignature == null)
    }

    constructor(parcel: Parcel) : this(
        ProductOnboardingStatus.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        ProductOnboardingDocType.valueOf(parcel.readString()!!)

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status.name)
        parcel.writeInt(if (imageDocFront) 1 else 0)
        parcel.writeInt(if (imageDocBack) 1 else 0)
        parcel.writeInt(if (imageSelfie) 1 else 0)
        // A non-null signature writes a 1 flag inside the let, then the outer writeInt writes its
        // value, while null writes a single 0, matching the constructor's flag-then-value read.
        parcel.writeInt(imageSignature?.let {
            parcel.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        parcel.writeString(docType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCIIssuerProductOnboarding> {
        override fun createFromParcel(parcel: Parcel): MCIIssuerProductOnboarding {
            return MCIIssuerProductOnboarding(parcel)
        }

        override fun newArray(size: Int): Array<MCIIssuerProductOnboarding?> {
            return arrayOfNulls(size)
        }
    }
}
