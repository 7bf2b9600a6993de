package kit.merci.common.services.data.model

import android.os.Parcel
import android.os.Parcelable
import foundation.merci.external.data.model.contract.SearchableItem

/**
 * Data class to hold information about a federal state
 */
data class MCIFederalState(val name: String): Parcelable, SearchableItem {

    /**
     * Constructor for a Parcelable
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    /**
     * @property name of the federal state
     */
    override val title: String get() {
        return name
    }

    /**
     * @property name of the federal state
     */
    override val identifier: String get() {
        // The name doubles as the identifier, so two states with the same name are treated as the
        // same item.
        return name
    }

    /**
     * @property name of the federal state
     */
    override val subtitle: String get() {
        return name
    }

    /**
     * Used to compare to [MCIFederalState]
     */
    override fun areContentsTheSame(other: SearchableItem): Boolean {
        return other is MCIFederalState && this.name == other.name
    }

    /**
     * Used to write the objects of this type to a [Parcel] that is necessary
     * to implement the [Parcelable] interface
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the name is written. The Parcel constructor reads it back with !!, so the count and
        // order of fields here must stay in step with it.
        dest.writeString(name)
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
     * Class to create a [MCIFederalState] object from a [Parcel]
     * This class exists in the companion object with the CREATOR name
     * In this case [MCIFederalState] is a Parcelable object
     */
    companion object CREATOR : Parcelable.Creator<MCIFederalState> {

        /**
         * Used to create a [MCIFederalState] object from a Parcel to pass it between activities
         *
         * @return Returns a Parcelable object
         */
        override fun createFromParcel(source: Parcel): MCIFederalState {
            // Throws NullPointerException if the parcel holds a null string where the name is
            // expected.
            return MCIFederalState(source)
        }

        /**
         * Used to create an array of [MCIFederalState] objects of the given size
         *
         * @return Returns an array of nulls
         */
        override fun newArray(size: Int): Array<MCIFederalState?> {
            return arrayOfNulls(size)
        }

    }

}
