/*
 * Dispatches messages from a task's future and its progress calls back into the task on this
 * handler's thread: a result goes to finish as the first params element, progress to
 * onProgressUpdate, and cancellation to onCancelled; other codes are ignored.
 */
package com.wq.utility.asynctask;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {

    public final void handleMessage(Message msg) {
        AsyncTaskResult result = (AsyncTaskResult) msg.obj;
        switch (msg.what) {
            case MyAsyncTask.MY_MESSAGE_POST_RESULT:
                result.task.finish(result.params[0]);
                break;
            case MyAsyncTask.MY_MESSAGE_POST_PROGRESS:
                result.task.onProgressUpdate(result.params);
                break;
            case MyAsyncTask.MY_MESSAGE_POST_CANCEL:
                result.task.onCancelled();
                break;
        }
    }
}
