/*
 * Callable base that carries the arguments execute stores before submission.
 */
package com.wq.utility.asynctask;

import java.util.concurrent.Callable;

abstract class WorkerCallable implements Callable {
	Object[] params;
}
