package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wire values match the section keys of MCIContactUs. Parcels store the constant name.
 */
enum class MCIContactType {
    @SerializedName("email") EMAIL,
    @SerializedName("phone") PHONE,
    @SerializedName("whatsapp") WHATSAPP,
    @SerializedName("callcenter") CALL_CENTER,
}
