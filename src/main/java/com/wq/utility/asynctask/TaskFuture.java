/*
 * Wraps a task's worker so that, when the future completes, the outcome is posted to MyAsyncTask's
 * static handler rather than handled on the pool thread.
 */
package com.wq.utility.asynctask;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask {
	TaskFuture(MyAsyncTask task, Callable callable) {
        super(callable);

        this.task = task;
	}
	
    private MyAsyncTask task;

	@Override
    protected final void done() {
        Message message;
        Object result = null;
        try {
            result = get();
        } catch (InterruptedException e) {
        	// On interruption the result stays null and is still posted below as a normal result.
        	Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // A failure inside the worker is rethrown with its original cause, so no result
            // message is sent.
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            // Cancellation posts a cancel message with null params and returns, so finish is not
            // called for this task.
            message = MyAsyncTask.my_sHandler.obtainMessage(MyAsyncTask.MY_MESSAGE_POST_CANCEL,
                    new AsyncTaskResult(task, (Object[]) null));
            message.sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
        
        message = MyAsyncTask.my_sHandler.obtainMessage(MyAsyncTask.MY_MESSAGE_POST_RESULT,
                new AsyncTaskResult(task, result));
        message.sendToTarget();
    }
}
