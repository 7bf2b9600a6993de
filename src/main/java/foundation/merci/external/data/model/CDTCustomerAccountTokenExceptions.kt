package foundation.merci.external.data.model

/**
 * Errors met while reading or checking an account token url. The subclasses extend this one, so
 * catching it catches them all.
 */
open class CDTCustomerAccountTokenBaseException(message: String? = null) : Exception(message)

class CDTCustomerAccountTokenInvalidURLSchemeException :
    CDTCustomerAccountTokenBaseException("Invalid url scheme")

class CDTCustomerAccountTokenMissingSecretException :
    CDTCustomerAccountTokenBaseException("Missing secret")

class CDTCustomerAccountTokenInvalidDigitsException :
    CDTCustomerAccountTokenBaseException("Invalid digits")

class CDTCustomerAccountTokenInvalidTimerPeriodException :
    CDTCustomerAccountTokenBaseException("Invalid timer period")

class CDTCustomerAccountTokenInvalidExpirationDateException :
    CDTCustomerAccountTokenBaseException("Invalid expiration date")
