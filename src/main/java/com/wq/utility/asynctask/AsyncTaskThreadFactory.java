/*
 * Creates pool threads named "AsyncTask #n", with n counting from 1; the atomic counter keeps the
 * numbers distinct when threads start concurrently.
 */
package com.wq.utility.asynctask;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
	public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #"+counter.getAndIncrement());
    }

    private final AtomicInteger counter = new AtomicInteger(1);
}
