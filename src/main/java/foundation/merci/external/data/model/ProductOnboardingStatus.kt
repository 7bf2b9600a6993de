package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only PENDING has a JSON name; UNKNOWN matches by its constant name.
 */
enum class ProductOnboardingStatus() {
    @SerializedName("pending") PENDING,
    UNKNOWN
}
