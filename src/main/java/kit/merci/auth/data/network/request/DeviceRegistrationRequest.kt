package kit.merci.auth.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * provider is the push token of this device; it may be null.
 */
internal data class DeviceRegistrationRequest(

    @SerializedName("user-agent")
    val userAgent: String,

    val provider: String?

    )
