/*
 * One success value and three failures, told apart by which input the server rejected.
 */
package com.lorrerel.profinanceapi.enums

/** The outcome the server gives a request (login, password change, recovery). */
enum class StatusCode {
    STATUS_OK,
    STATUS_FAILED,
    STATUS_WRONG_PASSWORD,
    STATUS_WRONG_CODE,
}
