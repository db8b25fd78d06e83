/*
 * Event identifiers as distinct strings "1001" to "1005", so matching is by string equality, not
 * numeric value.
 */
package com.pelratro.strong.learning.common

interface EventBusConst {
    companion object{
        const val OPENVOICELIST = "1001"
        const val NVOICEPAUSE = "1002"
        const val CLOSENVOICE = "1003"
        const val PLAYNEWVOICE = "1004"
        const val VOICEREMOVE = "1005"
    }
}
