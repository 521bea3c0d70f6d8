/*
 * Runs a subclass's background work on a shared static thread pool and reports progress, result
 * and cancellation back through one static handler. execute moves the status from PENDING to
 * RUNNING, calls onPreExecute on the calling thread, stores the arguments on the worker and
 * submits the future. TaskFuture then posts the outcome, and ResultHandler calls finish,
 * onProgressUpdate or onCancelled. A task runs at most once; get, cancel and isCancelled delegate
 * to the future.
 */
package com.wq.utility.asynctask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class MyAsyncTask {
	
    /**
     * Indicates the current status of the task. Each status will be set only
     * once during the lifetime of a task.
     */
    public enum MyStatus {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link MyAsyncTask#onPostExecute} has finished.
         */
        FINISHED,
    }
    
    private static final String MY_LOG_TAG = "AsyncTask";

    private static final int MY_CORE_POOL_SIZE = 5;
    private static final int MY_MAXIMUM_POOL_SIZE = 128;
    private static final int MY_KEEP_ALIVE = 10;

    private static final BlockingQueue my_sWorkQueue =
            new LinkedBlockingQueue(10);

    private static final ThreadFactory my_sThreadFactory = new AsyncTaskThreadFactory();

    /**
     * With a core of 5 threads and a queue bounded at 10, the sixth to fifteenth concurrent tasks
     * wait in the queue; the sixteenth starts a sixth thread, threads above the core exit after 10
     * idle seconds, and once 128 threads are busy and the queue is full, ThreadPoolExecutor's
     * default policy makes execute throw.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(MY_CORE_POOL_SIZE,
            MY_MAXIMUM_POOL_SIZE, MY_KEEP_ALIVE, TimeUnit.SECONDS, my_sWorkQueue, my_sThreadFactory);

    private final WorkerCallable my_mWorker;
    private final FutureTask my_mFuture;

    /**
     * volatile so that a status written by execute or finish is seen by getStatus on any thread.
     */
    private volatile MyStatus my_mStatus = MyStatus.PENDING;
    
    public final MyStatus getStatus() {
        return my_mStatus;
    }
    
    protected abstract Object doInBackground(Object... params);
    
    protected void onPreExecute() {
    }

    protected void onPostExecute(Object result) {
    }
    
    protected void onProgressUpdate(Object... values) {
    }
    
    protected void onCancelled() {
    }
    
    public final boolean isCancelled() {
        return my_mFuture.isCancelled();
    }
	
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return my_mFuture.cancel(mayInterruptIfRunning);
    }

    public final Object get() throws InterruptedException, ExecutionException {
        return my_mFuture.get();
    }

    public final Object get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return my_mFuture.get(timeout, unit);
    }
    
    public MyAsyncTask() {
        my_mWorker = new AsyncWorker(this);

        my_mFuture = new TaskFuture(this, my_mWorker);
    }
    
    public final MyAsyncTask execute(Object... params) {
        // Any status other than PENDING throws, so a second execute fails whether the first run is
        // still going or has finished.
        if (my_mStatus != MyStatus.PENDING) {
            switch (my_mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        my_mStatus = MyStatus.RUNNING;

        // onPreExecute runs on the caller's thread before the work is queued.
        onPreExecute();

        // The arguments must be set before submission, because the pool may start the worker at
        // once.
        my_mWorker.params = params;
        sExecutor.execute(my_mFuture);

        return this;
    }
	
    /**
     * Posts the values to the static handler, which calls onProgressUpdate on the handler's
     * thread.
     */
    protected final void publishProgress(Object... values) {
        my_sHandler.obtainMessage(MY_MESSAGE_POST_PROGRESS,
                new AsyncTaskResult(this, values)).sendToTarget();
    }
	
    /**
     * Called by ResultHandler for a posted result; a task whose future reports it cancelled hands
     * null to onPostExecute, and the status becomes FINISHED only after onPostExecute returns.
     */
    final void finish(Object result) {
        if (isCancelled()) {
            result = null;
        }

        onPostExecute(result);

        my_mStatus = MyStatus.FINISHED;
    }
	
    /**
     * Package-private, since TaskFuture and ResultHandler send and handle these codes too.
     */
    static final int MY_MESSAGE_POST_RESULT = 0x1;
    static final int MY_MESSAGE_POST_PROGRESS = 0x2;
    static final int MY_MESSAGE_POST_CANCEL = 0x3;

    /**
     * Static handler shared by all tasks; as a Handler built without a Looper argument, it is
     * bound to the looper of the thread that first initialises this class.
     */
    static final ResultHandler my_sHandler = new ResultHandler();
}
