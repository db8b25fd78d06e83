/*
 * Copies an input stream into an output stream chunk by chunk and reports the running byte total.
 */
package com.pelratro.strong.learning.download

import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyToWithProgress(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE, currentByte: (progress: Long) -> Unit = {}): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
        // Fires once per written chunk, after the next read; an empty stream returns 0 without
        // calling it.
        currentByte(bytesCopied)
    }
    return bytesCopied
}
