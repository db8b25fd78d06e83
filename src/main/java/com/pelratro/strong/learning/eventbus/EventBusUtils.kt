/*
 * Thin wrappers that send registration and posting through the one default EventBus instance, so
 * all callers share a single bus.
 */
package com.pelratro.strong.learning.eventbus

import org.greenrobot.eventbus.EventBus

object EventBusUtils {

    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun isRegister(subscriber: Any): Boolean {
        return EventBus.getDefault().isRegistered(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber);
    }

    fun sendEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * send sticky event
     * @param event Any
     */
    fun sendStickyEvent(event: Any) {
        // The bus also keeps this event, so subscribers registered later still receive the latest
        // one of its type.
        EventBus.getDefault().postSticky(event)
    }
}
