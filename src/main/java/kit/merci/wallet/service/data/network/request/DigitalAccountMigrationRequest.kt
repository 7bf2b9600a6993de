/*
 * Request body of customer and identity details for an account migration; each annotated field's
 * JSON key is the hyphenated name in its SerializedName.
 */
package kit.merci.wallet.service.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Only fatherName, isPepSince and isBrazilian default to null, so callers may omit them;
 * documentNumberId, identityDate and birthDate are nullable but must still be passed.
 */
data class DigitalAccountMigrationRequest(
    @SerializedName("customer-account-id")
    val customerAccountId: String,
    @SerializedName("terms-and-conditions-tokens")
    val termsAndConditionsTokens: List<String>,
    @SerializedName("father-name")
    val fatherName: String? = null,
    @SerializedName("is-pep")
    val isPep: Boolean,
    @SerializedName("is-pep-since")
    val isPepSince: String? = null,
    @SerializedName("profession-id")
    val professionId: String,
    @SerializedName("number-id")
    val documentNumberId: String?,
    @SerializedName("issuing-date-identity")
    val identityDate: String?,
    @SerializedName("is-brazilian")
    val isBrazilian: Boolean? = null,
    @SerializedName("mother-name")
    val motherName: String,
    @SerializedName("birth-date")
    val birthDate: String?,
)
