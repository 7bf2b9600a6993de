/*
 * Wraps a network failure with its HTTP code, its error type, an optional server error body and
 * the underlying cause. The cause is also handed to Exception, so it appears in the exception's
 * cause chain. The class is Parcelable so the failure can cross component boundaries.
 */
package foundation.merci.external.data.network.exception

import android.os.Parcel
import android.os.Parcelable

data class MerciHttpException(
    val code: Int = 0,
    val type: MerciHttpErrorType,
    val httpError: MerciHttpError? = null,
    val throwable: Throwable
) : Exception(throwable), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        // The enum is stored by its name and rebuilt with valueOf, so a parcel holding a renamed
        // constant can't be read back.
        parcel.writeString(type.name)
        // A 1/0 marker comes before the optional httpError so that the reader knows whether the
        // error's fields follow.
        if (httpError != null) {
            parcel.writeInt(1)
            httpError.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // The cause is written last, as a Serializable, to match the read order in
        // createFromParcel.
        parcel.writeSerializable(throwable)
    }

    companion object CREATOR : Parcelable.Creator<MerciHttpException> {

        /**
         * Returns the type carried by a MerciHttpException, or UNKNOWN for any other throwable.
         */
        fun getErrorType(throwable: Throwable): MerciHttpErrorType =
            (throwable as? MerciHttpException)?.type ?: MerciHttpErrorType.UNKNOWN

        override fun createFromParcel(parcel: Parcel): MerciHttpException {
            return MerciHttpException(
                code = parcel.readInt(),
                type = MerciHttpErrorType.valueOf(parcel.readString()!!),
                httpError = if (parcel.readInt() != 0) {
                    MerciHttpError.CREATOR.createFromParcel(parcel)
                } else null,
                throwable = parcel.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<MerciHttpException?> {
            return arrayOfNulls(size)
        }
    }
}
