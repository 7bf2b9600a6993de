/*
 * Holds the pending, denied and confirmed claim lists, which Gson fills from the JSON keys in the
 * annotations, and lets them be passed between Android components as a Parcelable. writeToParcel
 * writes the three lists in field order, and createFromParcel must read them back in that same
 * order. Each list is written as a presence flag, then its size, then every element through that
 * element type's own writeToParcel. The reads and writes are matched by position only, so adding
 * or reordering a field means changing both sides together.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PixClaims(
    @SerializedName("pending")
    val pending: List<PixPending>? = null,
    @SerializedName("denied")
    val denied: List<PixDenied>? = null,
    @SerializedName("confirmed")
    val confirmed: List<PixConfirmed>? = null
) : Parcelable {
    /**
     * Android finds the creator of a Parcelable through this field, so the companion must stay
     * named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PixClaims> {
        override fun createFromParcel(parcel: Parcel): PixClaims {
            return PixClaims(
                parcel.run {
                    // A flag of 0 means the list was null. For example, a pending list of two
                    // items was written as 1, 2 and then both items, and a null list as a single
                    // 0.
                    if (readInt() != 0) {
                        val count = readInt()
                        ArrayList<PixPending>(count).apply {
                            repeat(count) {
                                add(PixPending.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
                },
                parcel.run {
                    if (readInt() != 0) {
                        val count = readInt()
                        ArrayList<PixDenied>(count).apply {
                            repeat(count) {
                                add(PixDenied.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
                },
                parcel.run {
                    if (readInt() != 0) {
                        val count = readInt()
                        ArrayList<PixConfirmed>(count).apply {
                            repeat(count) {
                                add(PixConfirmed.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else {
                        null
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<PixClaims?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // An empty list still writes 1 and then 0, so it reads back as an empty list rather
            // than as null.
            pending?.run {
                writeInt(1)
                writeInt(size)
                // Each element gets 0 as its flags instead of the flags this method received.
                forEach { pixPending ->
                    pixPending.writeToParcel(parcel, 0)
                }
            } ?: run {
                writeInt(0)
            }
            denied?.run {
                writeInt(1)
                writeInt(size)
                forEach { pixDenied ->
                    pixDenied.writeToParcel(parcel, 0)
                }
            } ?: run {
                writeInt(0)
            }
            confirmed?.run {
                writeInt(1)
                writeInt(size)
                forEach { pixConfirmed ->
                    pixConfirmed.writeToParcel(parcel, 0)
                }
            } ?: run {
                writeInt(0)
            }
        }
    }
}
