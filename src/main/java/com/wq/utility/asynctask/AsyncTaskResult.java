package com.wq.utility.asynctask;

/**
 * Carries a task and its result or progress values to ResultHandler. params is null for cancel
 * messages.
 */
final class AsyncTaskResult {
	AsyncTaskResult(MyAsyncTask task, Object... params) {
		this.task = task;
		this.params = params;
	}

	final MyAsyncTask task;
	final Object[] params;
}
