/*
 * Models a card issuer with its products and UI settings and implements Parcelable by hand.
 * Products and ui are each preceded by a presence int, and products also by a count, so
 * writeToParcel and createFromParcel must keep the same order. Nested values are written with
 * their own writeToParcel and read back through their CREATOR objects.
 */
package foundation.merci.external.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MCIIssuer(val id: String? = null,
                     val name: String? = null,
                     @SerializedName("icon-url")
                     val iconUrl: String? = null,
                     val products: List<MCIIssuerProduct>? = null,
                     val ui: MCIIssuerUI? = null) : Parcelable {
    companion object {

        const val EXTRA = "extra_issuer"

        @JvmField
        val CREATOR: Parcelable.Creator<MCIIssuer> = Creator()
    }

    /**
     * Returns the first product whose id equals productId. It returns null when products is null
     * or nothing matches, and a null productId matches a product with a null id.
     */
    fun getProductWithId(productId: String?): MCIIssuerProduct? = products?.find { it.id == productId }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeInt(if (products != null) 1 else 0)
        products?.let {
            parcel.writeInt(it.size)
            it.forEach { product -> product.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(if (ui != null) 1 else 0)
        ui?.writeToParcel(parcel, 0)
    }

    class Creator : Parcelable.Creator<MCIIssuer> {

        override fun createFromParcel(`in`: Parcel): MCIIssuer =
            MCIIssuer(
                id = `in`.readString(),
                name = `in`.readString(),
                iconUrl = `in`.readString(),
                products = if (`in`.readInt() != 0) ArrayList<MCIIssuerProduct>().apply {
                    // Counts down from the stored size to 1, so it runs size times, and a size of
                    // 0 gives an empty list, not null.
                    for (i in `in`.readInt() downTo 1) {
                        add(MCIIssuerProduct.CREATOR.createFromParcel(`in`))
                    }
                } else null,
                ui = if (`in`.readInt() != 0) MCIIssuerUI.CREATOR.createFromParcel(`in`) else null
            )

        override fun newArray(size: Int): Array<MCIIssuer?> = arrayOfNulls(size)
    }
}
