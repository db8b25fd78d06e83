/*
 * yes runs block only for true; no runs it for false or null; both return the receiver.
 */
package com.pelratro.strong.learning.download

inline fun Boolean?.yes(block: () -> Unit): Boolean? {
    if (this == true) {
        block.invoke()
    }
    return this
}

inline fun Boolean?.no(block: () -> Unit): Boolean? {
    if (this != true) {
        block.invoke()
    }
    return this
}
