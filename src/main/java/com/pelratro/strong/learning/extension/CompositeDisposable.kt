/*
 * Forwards to the Disposable extension, so the subscription joins the composite and is disposed
 * with it.
 */
package com.pelratro.strong.learning.extension

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 同 Disposable.toDisposable，以参数形式调用
 */
fun toDisposable(disposable: Disposable, compositeDisposable: CompositeDisposable) {
    disposable.toDisposable(compositeDisposable)
}
