package foundation.merci.external.data.model

/**
 * Lists the document types RG and CNH, plus UNKNOWN.
 */
enum class ProductOnboardingDocType {
    RG,
    CNH,
    UNKNOWN
}
