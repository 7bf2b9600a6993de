package foundation.merci.external.data.model

/**
 * A null or empty id returns null. Ids of any length other than seven must match an account id
 * exactly.
 */
fun List<MCICustomerAccount>.findAccount(accountId: String?): MCICustomerAccount? {
    val lengthAccountNumber = accountId.orEmpty().length
    return when (lengthAccountNumber) {
        0 -> null
        // a 7-character id is matched against the first four and last three characters of each account id
        7 -> find {
            val accountNumber = it.id.orEmpty()
            accountNumber.take(4) + accountNumber.takeLast(3) == accountId
        }
        else -> find { it.id == accountId }
    }
}
