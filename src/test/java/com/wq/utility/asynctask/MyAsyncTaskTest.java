/*
 * Checks MyAsyncTask's lifecycle with a task that records each callback in order. Callbacks meant
 * for the main thread run only when the Robolectric main looper is idled, so the tests pump it
 * until the expected number of events has arrived. One test runs a task to completion and then
 * tries to run it again. The other blocks the task in the background and cancels it.
 */
package com.wq.utility.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAsyncTaskTest {

	static class Task extends MyAsyncTask {
		final List events = new ArrayList();
		/**
		 * Nothing counts this latch down, so a blocking task leaves its wait only through an
		 * interrupt, and then returns null.
		 */
		final CountDownLatch release = new CountDownLatch(1);
		boolean block;

		protected Object doInBackground(Object... params) {
			// Progress is published before any blocking, so even a cancelled task records it.
			publishProgress(50);
			if (block) {
				try {
					release.await();
				} catch (InterruptedException e) {
					return null;
				}
			}
			return params[0] + "!";
		}

		protected void onPreExecute() {
			events.add("pre");
		}

		protected void onProgressUpdate(Object... values) {
			events.add("progress " + values[0]);
		}

		protected void onPostExecute(Object result) {
			events.add("post " + result);
		}

		protected void onCancelled() {
			events.add("cancelled");
		}
	}

	private static void runMainLooperUntil(Task task, int events) throws InterruptedException {
		// Idles up to 500 times with 10 ms sleeps; on timeout it returns quietly, and the
		// following assertion reports the shortfall.
		for (int i = 0; i < 500 && task.events.size() < events; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void executeReportsProgressAndResult() throws Exception {
		Task task = new Task();
		assertEquals(MyAsyncTask.MyStatus.PENDING, task.getStatus());
		task.execute("go");
		assertEquals("go!", task.get(5, TimeUnit.SECONDS));
		runMainLooperUntil(task, 3);
		assertEquals("[pre, progress 50, post go!]", task.events.toString());
		assertEquals(MyAsyncTask.MyStatus.FINISHED, task.getStatus());
		try {
			task.execute("again");
			fail("a task runs only once");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void cancelStopsTheTaskAndCallsOnCancelled() throws Exception {
		Task task = new Task();
		task.block = true;
		task.execute("go");
		// Waiting for pre and progress makes sure the task is parked in its wait before cancel is
		// called.
		runMainLooperUntil(task, 2);
		assertTrue(task.cancel(true));
		assertTrue(task.isCancelled());
		try {
			task.get();
			fail("get on a cancelled task throws");
		} catch (CancellationException expected) {
		}
		runMainLooperUntil(task, 3);
		assertEquals("[pre, progress 50, cancelled]", task.events.toString());
	}
}
