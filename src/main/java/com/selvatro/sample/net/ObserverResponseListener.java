/*
 * Called on the main thread; onError receives the failure already classified by ExceptionHandle.
 */
package com.selvatro.sample.net;

/**
 * What ModelImpl hands a request's outcome to: every parsed answer, or the failure.
 */
public interface ObserverResponseListener<T> {
    void onNext(T t);

    void onError(ExceptionHandle.ResponeThrowable e);
}
