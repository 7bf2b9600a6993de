package foundation.merci.external.data.model

import com.google.gson.annotations.SerializedName

/**
 * Maps JSON product status strings to constants, with "onboarding-v2" going to ONBOARDING_V2.
 * UNKNOWN has no JSON name.
 */
enum class ProductStatus {
    @SerializedName("quiz") QUIZ,
    @SerializedName("onboarding") ONBOARDING,
    @SerializedName("onboarding-v2") ONBOARDING_V2,
    UNKNOWN
}
