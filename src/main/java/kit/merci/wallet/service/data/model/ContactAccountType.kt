package kit.merci.wallet.service.data.model

import com.google.gson.u.c

enum class ContactAccountType {
    @c("digital-account")
    DIGITAL_ACCOUNT,
    @c("bank-account")
    BANK_ACCOUNT,
    UNKNOWN
}
