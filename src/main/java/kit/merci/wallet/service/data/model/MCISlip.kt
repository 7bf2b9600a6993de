/*
 * Describes a payment slip read by Gson, keeping its dates as raw yyyy-MM-dd strings and parsing
 * them into Date on each access. It converts to MCICashInSlipResponse and is Parcelable, with
 * writeToParcel and createFromParcel using the same field order and the status travelling as its
 * enum name.
 */
package kit.merci.wallet.service.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kit.merci.wallet.service.data.network.response.MCICashInSlipResponse

data class MCISlip(
    @SerializedName("transaction-id")
    val transactionId: String,
    val amount: Double,
    val status: SlipStatus = SlipStatus.UNKNOWN,
    @SerializedName("bar-code")
    val barCode: String,
    @SerializedName("document-date")
    val documentDateRaw: String,
    @SerializedName("due-date")
    val dueDateRaw: String,
): Parcelable {

    val documentDate: Date?
        get() = try {
            // A new formatter is built on every read, and any parse failure becomes null instead
            // of an exception; DateFormat.parse reads only the leading text it needs and is
            // lenient by default.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(documentDateRaw)
        } catch (exception: Exception) {
            null
        }

    val dueDate: Date?
        get() = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dueDateRaw)
        } catch (exception: Exception) {
            null
        }

    /**
     * Passes the transaction id, bar code, amount and unparsed due date, leaving out the status
     * and the document date.
     */
    fun toSlipResponse(): MCICashInSlipResponse {
        return MCICashInSlipResponse(
            transactionId,
            barCode,
            amount,
            dueDateRaw
        )
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.transactionId)
        parcel.writeDouble(this.amount)
        parcel.writeString(this.status.name)
        parcel.writeString(this.barCode)
        parcel.writeString(this.documentDateRaw)
        parcel.writeString(this.dueDateRaw)
    }

    companion object CREATOR : Parcelable.Creator<MCISlip> {
        override fun createFromParcel(parcel: Parcel): MCISlip {
            return MCISlip(
                transactionId = parcel.readString()!!,
                amount = parcel.readDouble(),
                status = SlipStatus.valueOf(parcel.readString()!!),
                barCode = parcel.readString()!!,
                documentDateRaw = parcel.readString()!!,
                dueDateRaw = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MCISlip?> {
            return arrayOfNulls(size)
        }
    }
}
