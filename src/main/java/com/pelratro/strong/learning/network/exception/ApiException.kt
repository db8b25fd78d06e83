/*
 * Carries an error code plus a message meant for display. The two-argument constructor leaves the
 * base exception message null.
 */
package com.pelratro.strong.learning.network.exception

class ApiException : Exception {
    var code: String=""
    var displayMessage: String? = null

    constructor(code: String, displayMessage: String?) {
        this.code = code
        this.displayMessage = displayMessage
    }

    constructor(message: String?, code: String, displayMessage: String?) : super(message) {
        this.code = code
        this.displayMessage = displayMessage
    }
}
