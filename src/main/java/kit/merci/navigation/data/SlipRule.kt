/*
 * Holds a slip's fixed value and optional fee, computes a total held to a minimum, and can be
 * written to a Parcel and rebuilt for intents under EXTRA.
 */
package kit.merci.navigation.data

import android.os.Parcel
import android.os.Parcelable

 class SlipRule(
        /**
         * The fixed value to the slip rule.
         */
        val value: Double,

        /**
         * The taxed value to the slip rule.
         */
        var slipFee: Double? = null
    ) : Parcelable {

    /**
     * Adds slipFee to value, or uses value alone when slipFee is null, then raises the result to
     * minValue if lower; value 10, fee 2.5, minValue 15 gives 15.
     */
    fun getTotalValue(minValue: Double): Double {
        return slipFee?.let {
            if (it + value < minValue) minValue
            else it + value
        } ?:  if (value < minValue) minValue
        else value
    }

    class Creator : Parcelable.Creator<SlipRule> {

        override fun createFromParcel(parcel: Parcel) = SlipRule(
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
        )

        override fun newArray(size: Int) = arrayOfNulls<SlipRule>(size)

    }

    override fun describeContents() = 0

    /**
     * A 0/1 flag precedes the optional fee, and createFromParcel must read in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(value)
        if (slipFee != null) {
            parcel.writeInt(1)
            parcel.writeDouble(slipFee!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SlipRule> = Creator()

        /**
         * The extra identification key for intents.
         */
        const val EXTRA = "extra_slip_rule"

    }

}
