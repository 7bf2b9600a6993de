package kit.merci.common.services.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Data class to hold information about an address found by zip code
 */
data class MCIZipCodeAddress(

    /**
     * @property name of the address
     */
    val address: String?,

    /**
     * @property name of the neighborhood
     */
    val neighborhood: String?,

    /**
     * @property name of the city
     */
    val city: String?,

    /**
     * @property name of the federalState
     */
    @SerializedName("federal-state")
    val federalState: String?

) : Parcelable {

    /**
     * Constructor for a Parcelable
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Used to write the objects of this type to a [Parcel] that is necessary
     * to implement the [Parcelable] interface
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields must be written in the same order the Parcel constructor reads them. Swapping two
        // lines would silently swap their values on read. Null fields are written as null and read
        // back as null.
        dest.writeString(address)
        dest.writeString(neighborhood)
        dest.writeString(city)
        dest.writeString(federalState)
    }

    /**
     * Used for Parcelable to return 0
     *
     * @return Returns 0
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Class to create a [MCIZipCodeAddress] object from a [Parcel]
     * This class exists in the companion object with the CREATOR name
     * In this case [MCIZipCodeAddress] is a Parcelable object
     */
    companion object CREATOR : Parcelable.Creator<MCIZipCodeAddress> {

        /**
         * Used to create a [MCIZipCodeAddress] object from a Parcel to pass it between activities
         *
         * @return Returns a Parcelable object
         */
        override fun createFromParcel(source: Parcel): MCIZipCodeAddress {
            // No field is forced non-null here, so a parcel holding null values still yields an
            // object.
            return MCIZipCodeAddress(source)
        }

        /**
         * Used to create an array of [MCIZipCodeAddress] objects of the given size
         *
         * @return Returns an array of nulls
         */
        override fun newArray(size: Int): Array<MCIZipCodeAddress?> {
            return arrayOfNulls(size)
        }

    }

}
