package com.wq.utility.asynctask;

import android.os.Process;

/**
 * Runs the task's doInBackground on a pool thread, at background priority.
 */
final class AsyncWorker extends WorkerCallable {
	AsyncWorker(MyAsyncTask task) {
		this.task = task;
	}

	public final Object call() throws Exception {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		return task.doInBackground(params);
	}

	private final MyAsyncTask task;
}
