/*
 * Abstracts the computation, io and main-thread schedulers plus a transformer applying them, so
 * implementations can be swapped.
 */
package com.pelratro.strong.learning.network.provider

import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

interface BaseSchedulerProvider {
    fun computation(): Scheduler
    fun io(): Scheduler
    fun ui(): Scheduler
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T>
}
