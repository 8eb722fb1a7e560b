/*
 * Each execute() hands one job to a cached thread pool shared by all tasks. The pool thread runs
 * call(), then posts exactly one callback to the main looper: onSuccess with the result, or
 * onException with what call() threw.
 */
package com.zennoza.invoicemakerpro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs call() on a background thread, then onSuccess with its result, or onException with what
 * call() or onSuccess threw, on the main thread.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @Override
    public abstract ResultT call() throws Exception;

    protected abstract void onSuccess(ResultT result) throws Exception;

    protected abstract void onException(Exception e) throws RuntimeException;

    public void execute() {
        // Bound to the main looper explicitly, so execute() may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final ResultT result = call();
                mainHandler.post(() -> {
                    try {
                        onSuccess(result);
                    } catch (Exception e) {
                        // An exception thrown by onSuccess lands here as well, so a subclass
                        // handles failures of both steps in one place; anything onException throws
                        // is not caught.
                        onException(e);
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> onException(e));
            }
        });
    }
}
