package foundation.merci.external

/**
 * The backend a build talks to. Each one has its own section, under contractKey, in the contract
 * file that ContractLoader reads.
 */
enum class Environment(val contractKey: String) {
    SANDBOX("sandbox"),
    PRODUCTION("production")
}
