package kit.merci.wallet.service.data.model

import com.google.gson.u.c

enum class InvoiceItemType {
    @c("VENDA")
    SALE,
    @c("AJUSTE")
    ADJUSTMENT,
    @c("ROLAGEM")
    ROLLOVER,
    @c("RENEGOCIACAO")
    RENEGOTIATION,
    @c("FATURA_ANTERIOR")
    PREVIOUS_INVOICE,
    @c("PAGAMENTO")
    PAYMENT,
    @c("FATURA_ATUAL")
    CURRENT_INVOICE,
    UNKNOWN
}
