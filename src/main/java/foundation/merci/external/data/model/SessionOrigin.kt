package foundation.merci.external.data.model

/**
 * How the current session started: a login or the end of a sign-up.
 */
enum class SessionOrigin {
    SIGNIN,
    SIGNUP
}
