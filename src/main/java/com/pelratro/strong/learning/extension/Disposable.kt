/*
 * A null receiver is skipped, so nothing is added when there is no subscription.
 */
package com.pelratro.strong.learning.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 把订阅加入 CompositeDisposable，随 ViewModel 一起释放
 */
fun Disposable?.toDisposable(compositeDisposable: CompositeDisposable) {
    this?.let { compositeDisposable.add(it) }
}
