/*
 * Base for a network task that runs one request and records timing and error details in a
 * RequestStats owned by the task. Subclasses implement perform, and callers go through execute,
 * which times the call.
 */
package net.youmi.android.http;

import android.content.Context;

/**
 * 任务
 */
abstract class NetTask
{
	protected RequestParams request;
	protected RequestStats stats;
	protected Context appContext;

	public NetTask(Context context, RequestParams request)
	{
		if (context == null || request == null)
		{
			throw new NullPointerException();
		}

		// Only the application context is kept, so the task holds no reference to a shorter-lived
		// context such as an Activity.
		this.appContext = context.getApplicationContext();
		this.request = request;
		this.stats = new RequestStats();
	}

	public RequestStats getStats()
	{
		return stats;
	}

	protected void recordError(int attempts, Exception e)
	{
		if (stats != null)
		{
			stats.setAttempts(attempts);
			stats.setError(e);
		}
	}

	public synchronized void execute()
	{
		long startTime = System.currentTimeMillis();
		stats.setStartTime(startTime);

		// If perform throws, the exception propagates and the end time and duration keep their
		// unset value of -1. Because execute is synchronized, one instance runs only one perform
		// at a time.
		perform();

		long endTime = System.currentTimeMillis();
		stats.setEndTime(endTime);
		stats.setDuration(endTime - startTime);
	}

	protected abstract void perform();

}
