/*
 * Three fixed outcome values: success, existing user and unknown error.
 */
package unnamed

enum class ResultCode {
    SUCCESS,
    USER_ALREADY_EXIST,
    ERROR_UNKNOWN
}
