/*
 * Supplies the standard RxJava and Android schedulers through one shared, lazily created instance.
 * The applySchedulers transformer runs subscription work on io and moves delivery to the main
 * thread.
 */
package com.pelratro.strong.learning.network.provider

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProvider private constructor() : BaseSchedulerProvider {

    companion object {
        private var INSTANCE: SchedulerProvider? = null

        @get:JvmName("instance")
        val instance: SchedulerProvider @Synchronized get() {
            if (INSTANCE == null) {
                INSTANCE = SchedulerProvider()
            }
            return INSTANCE!!
        }

        /**
         * The return type is nullable, but it never yields null because the instance getter always
         * creates the object first.
         */
        fun getInstance(): SchedulerProvider? = instance
    }

    override fun computation() = Schedulers.computation()
    override fun io() = Schedulers.io()
    override fun ui() = AndroidSchedulers.mainThread()

    // Subscribe on the io scheduler and deliver results on the main thread
    override fun <T : Any> applySchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            // The observeOn call also moves every operator composed after this transformer onto
            // the main thread.
            it.subscribeOn(io()).observeOn(ui())
        }
    }

}
