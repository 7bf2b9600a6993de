/*
 * Kinds of invoice line item, each read by Gson from its JSON code, while UNKNOWN has no
 * serialized name and matches only its constant name.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName

enum class InvoiceItemType {
    @SerializedName("VENDA")
    SALE,
    @SerializedName("AJUSTE")
    ADJUSTMENT,
    @SerializedName("ROLAGEM")
    ROLLOVER,
    @SerializedName("RENEGOCIACAO")
    RENEGOTIATION,
    @SerializedName("FATURA_ANTERIOR")
    PREVIOUS_INVOICE,
    @SerializedName("PAGAMENTO")
    PAYMENT,
    @SerializedName("FATURA_ATUAL")
    CURRENT_INVOICE,
    UNKNOWN
}
