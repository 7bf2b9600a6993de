/*
 * Models one voucher or recharge transaction, read from JSON through the Gson SerializedName keys
 * and passed between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * mirror each other field by field, so any property that is added or moved must change in both at
 * the same position. checkoutMode and code both check which of the optional pin, phone number and
 * contract fields are set. fromTransactionDetails copies a details payload into this shape.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import foundation.merci.external.checkout.CheckoutModule
import foundation.merci.external.util.CommonUtils

import java.util.Date

data class MCIVoucherTransaction(
    val id: String,
    val pin: String?,
    val serial: String?,
    val amount: String?,
    val currency: String?,
    val receipt: String?,
    val contract: String?,
    @SerializedName("phone-number") val phoneNumber: String?,
    @SerializedName("merchant-id") var merchantId: String?,
    @SerializedName("created-at") val createdAt: Date?,
    @SerializedName("action-url") val actionUrl: String?,
    @SerializedName("qrcode") val qrCode: String?,
) : Parcelable, Transaction {
    /**
     * Reads the fields back in the order writeToParcel writes them. id uses a non-null assertion,
     * so a parcel whose first string is null throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Phone number takes precedence over contract: with both set the result is PHONE_RECHARGE, and
     * with neither set it is VOUCHER.
     */
    fun checkoutMode() = when {
        phoneNumber != null -> CheckoutModule.PHONE_RECHARGE
        contract != null -> CheckoutModule.TV_RECHARGE
        else -> CheckoutModule.VOUCHER
    }

    /**
     * Returns the first non-null of pin, phone number and contract, and returns null only when all
     * three are null.
     */
    fun code() = pin ?: phoneNumber ?: contract

    fun amountText() = CommonUtils.formatCurrencyValue(amount)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(pin)
        parcel.writeString(serial)
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(receipt)
        parcel.writeString(contract)
        parcel.writeString(phoneNumber)
        parcel.writeString(merchantId)
        // The date is written as a Serializable, to match readSerializable in the Parcel
        // constructor.
        parcel.writeSerializable(createdAt)
        parcel.writeString(actionUrl)
        parcel.writeString(qrCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MCIVoucherTransaction> {
            override fun createFromParcel(parcel: Parcel): MCIVoucherTransaction {
                return MCIVoucherTransaction(parcel)
            }

            override fun newArray(size: Int): Array<MCIVoucherTransaction?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Currency is always null here, because no currency is copied from the payload.
         */
        fun fromTransactionDetails(details: MCITransactionDetails) = MCIVoucherTransaction(
            id = details.payload.id,
            pin = details.payload.pin,
            serial = details.payload.serial,
            amount = details.payload.amount,
            currency = null,
            receipt = details.payload.receipt,
            contract = details.payload.contract,
            phoneNumber = details.payload.phoneNumber,
            merchantId = details.payload.merchantId,
            createdAt = details.payload.createdAt,
            actionUrl = details.payload.actionUrl,
            qrCode = details.payload.qrCode,
        )
    }
}
