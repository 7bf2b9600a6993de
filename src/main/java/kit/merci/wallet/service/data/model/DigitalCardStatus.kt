package kit.merci.wallet.service.data.model

import com.google.gson.u.c

enum class DigitalCardStatus {
    @c("1")
    ACTIVE,
    @c("2")
    TEMPORARILY_BLOCKED,
    UNKNOWN
}
