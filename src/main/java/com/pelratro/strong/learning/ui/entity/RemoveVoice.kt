/*
 * Wraps one VoiceEntity; voice stays reassignable after construction.
 */
package com.pelratro.strong.learning.ui.entity

data class RemoveVoice(var voice: VoiceEntity)
