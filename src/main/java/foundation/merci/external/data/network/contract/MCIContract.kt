package foundation.merci.external.data.network.contract

import com.google.gson.annotations.SerializedName

/**
 * Where the mobile services live for one environment, as the contract file gives it: the base URL,
 * the two SHA-256 certificate pins (main and backup, Base64; pins apply only to https), and the
 * token sent as Authorization while no session exists. Every field defaults to empty, so Gson
 * fills a missing key with "".
 */
data class MCIContract(
    @SerializedName("base_url")
    val baseUrl: String = "",
    @SerializedName("mbs_cer64")
    val mbsCer64: String = "",
    @SerializedName("mbs_cer64_backup")
    val mbsCer64Backup: String = "",
    @SerializedName("default_token")
    val defaultToken: String = ""
)
