/*
 * Holds the four support channels read from the contact-us JSON and turns the available ones into
 * a flat list of MCISupportContact entries. It also carries the channels across a Parcel by hand.
 * writeToParcel and CREATOR.createFromParcel share one layout: for each channel, in the order
 * email, phone, whatsapp, call center, an int flag (1 present, 0 null) is followed by that
 * channel's own parcel data, so the two methods must change together.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class MCIContactUs(
    @SerializedName("email") val email: MCIEmailSupport? = null,
    @SerializedName("phone") val phone: MCIPhoneSupport? = null,
    @SerializedName("whatsapp") val whatsapp: MCIWhatApp? = null,
    @SerializedName("callcenter") val callcenter: MCICallCenter? = null
): Parcelable {

    /**
     * Builds a new list on each read, in the fixed order email, phone, whatsapp, call center. A
     * channel that is null, or whose available is false or null, is skipped because of the == true
     * check. Example: email available, phone null, whatsapp available=false and call center
     * available gives [EMAIL, CALL_CENTER].
     */
    val availableContacts: ArrayList<MCISupportContact>
        get() {
            val contacts = ArrayList<MCISupportContact>()
            // Inside the if, email is smart cast to non-null because it is a val, so its fields
            // are read without ?. in the constructor call.
            if (this.email?.available == true)
                contacts.add(
                    MCISupportContact(
                        title = this.email.title,
                        email = this.email.email,
                        subject = this.email.subject,
                        type = MCIContactType.EMAIL
                    )
                )

            // A phone entry carries only the numbers list and no url or email.
            if (this.phone?.available == true)
                contacts.add(
                    MCISupportContact(
                        title = this.phone.title,
                        numbers = this.phone.numbers,
                        type = MCIContactType.PHONE
                    )
                )

            if (this.whatsapp?.available == true)
                contacts.add(
                    MCISupportContact(
                        title = this.whatsapp.title,
                        url = this.whatsapp.url,
                        type = MCIContactType.WHATSAPP
                    )
                )

            // The call center entry is built like the whatsapp one, from a url rather than
            // numbers.
            if (this.callcenter?.available == true)
                contacts.add(
                    MCISupportContact(
                        title = this.callcenter.title,
                        url = this.callcenter.url,
                        type = MCIContactType.CALL_CENTER
                    )
                )

            return contacts
        }

    /**
     * The flags argument is not used, and every nested object is written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (email != null) {
            dest.writeInt(1)
            email.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (phone != null) {
            dest.writeInt(1)
            phone.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (whatsapp != null) {
            dest.writeInt(1)
            whatsapp.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (callcenter != null) {
            dest.writeInt(1)
            callcenter.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MCIContactUs> {
        /**
         * Each leading int decides whether a nested object follows. If the read order here drifts
         * from writeToParcel, every later read is shifted.
         */
        override fun createFromParcel(parcel: Parcel): MCIContactUs {
            return MCIContactUs(
                email = if (parcel.readInt() != 0) MCIEmailSupport.CREATOR.createFromParcel(parcel) else null,
                phone = if (parcel.readInt() != 0) MCIPhoneSupport.CREATOR.createFromParcel(parcel) else null,
                whatsapp = if (parcel.readInt() != 0) MCIWhatApp.createFromParcel(
                    parcel
                ) else null,
                callcenter = if (parcel.readInt() != 0) parcelableCreator<MCICallCenter>().createFromParcel(
                    parcel
                ) else null
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<MCIContactUs?> {
            return arrayOfNulls(size)
        }
    }
}
