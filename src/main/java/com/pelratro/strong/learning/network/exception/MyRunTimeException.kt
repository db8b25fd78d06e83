/*
 * Unchecked exception that carries the server's error code alongside its message.
 */
package com.pelratro.strong.learning.network.exception

class MyRunTimeException(
 message: String?, var code: String

) : RuntimeException(message)
