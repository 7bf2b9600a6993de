package kit.merci.wallet.service.data.model

import com.google.gson.u.c

enum class BankAccountType {
    @c("cc")
    CC,
    @c("pp")
    PP,
    UNKNOWN
}
