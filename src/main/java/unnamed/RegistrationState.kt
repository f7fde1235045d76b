/*
 * Outcomes of account creation, which keep an e-mail already in use apart from HTTP and other
 * failures.
 */
package unnamed

enum class RegistrationState {
    SUCCESS,
    EMAIL_ALREADY_EXIST,
    ERROR_UNKNOWN,
    HTTP_ERROR
}
