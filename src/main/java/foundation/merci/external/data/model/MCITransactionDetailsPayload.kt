/*
 * Holds a transaction's JSON fields, mapping hyphenated keys such as merchant-id and created-at
 * onto camel-case properties through Gson annotations.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only id, merchantId and amount are non-null; the others may be absent, and status defaults to
 * UNKNOWN.
 */
data class MCITransactionDetailsPayload(val id: String, @SerializedName("merchant-id") val merchantId: String, val amount: String,
                                        val receipt: String?, val pin: String?, val serial: String?, val contract: String?, val status: MCITransactionStatus = MCITransactionStatus.UNKNOWN,
                                        @SerializedName("phone-number") val phoneNumber: String?,
                                        @SerializedName("created-at") val createdAt: Date?,
                                        @SerializedName("action-url") val actionUrl: String?,
                                        @SerializedName("qrcode") val qrCode: String?)
