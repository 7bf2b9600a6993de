/*
 * Pairs a transaction payload with its service type, read from JSON key service-type and
 * defaulting to UNKNOWN.
 */
package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

data class MCITransactionDetails(val payload: MCITransactionDetailsPayload, @SerializedName("service-type") var serviceType: MCIMerchantServiceType = MCIMerchantServiceType.UNKNOWN)
