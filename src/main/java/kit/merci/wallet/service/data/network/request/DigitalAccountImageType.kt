/*
 * Image kinds used in image requests; Gson writes each annotated constant as its SerializedName
 * string.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

enum class DigitalAccountImageType {
    @SerializedName("selfie")
    SELFIE,
    @SerializedName("doc_front")
    DOC_FRONT,
    @SerializedName("doc_back")
    DOC_BACK,
    @SerializedName("driver_front")
    DRIVER_FRONT,
    @SerializedName("driver_back")
    DRIVER_BACK,
    @SerializedName("signature")
    SIGNATURE,
    /**
     * No SerializedName here, so Gson writes this constant by its own name, UNKNOWN.
     */
    UNKNOWN
}
