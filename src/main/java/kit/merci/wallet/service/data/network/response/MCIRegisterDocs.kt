/*
 * Holds a registration document's type, token and serialized object, read from JSON with docObject
 * under the "reg-doc-obj" key, and passed between Android components as a Parcelable that writes
 * and reads the three fields in the same order.
 */
package kit.merci.wallet.service.data.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCIRegisterDocs(
    val type: RegisterDocType = RegisterDocType.UNKNOWN,
    val token: String,
    @SerializedName("reg-doc-obj")
    val docObject: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // The enum is written by name so createFromParcel can rebuild it with valueOf; a name that
        // no longer matches a constant makes reading throw.
        parcel.writeString(type.name)
        parcel.writeString(token)
        parcel.writeString(docObject)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MCIRegisterDocs> = object : Parcelable.Creator<MCIRegisterDocs> {
            // Reads fields in the order writeToParcel wrote them; a null string makes the !! throw
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel) = MCIRegisterDocs(
                RegisterDocType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<MCIRegisterDocs?> = arrayOfNulls(size)
        }
    }
}
