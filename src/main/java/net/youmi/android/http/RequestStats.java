/*
 * Collects the outcome of one request: timings, attempt count, result code, redirect, response
 * headers and any error. NetTask fills in the start time, end time and duration around perform,
 * and recordError sets attempts and error.
 */
package net.youmi.android.http;

import java.util.Map;

/**
 * 请求状态
 */
class RequestStats
{
	protected Map responseHeaders;

	private int resultCode;
	private String tag;
	private Exception error;

	/**
	 * All times start at -1 so an unset timing can be told apart from a measured 0. Duration is
	 * the end time minus the start time in milliseconds; for example, 1500 - 1000 gives 500.
	 */
	private long startTime = -1l;
	private long endTime = -1l;
	private long duration = -1l;
	/**
	 * Stays 0 until recordError or a task implementation sets it.
	 */
	private int attempts = 0;

	private long connectTime = -1l;
	private long readTime = -1l;

	private String redirectUrl = null;
	private boolean success = false;

	public String getRedirectUrl()
	{
		return redirectUrl;
	}

	public void setError(Exception error)
	{
		this.error = error;
	}

	public void setResponseHeaders(Map responseHeaders)
	{
		this.responseHeaders = responseHeaders;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public void setReadTime(long readTime)
	{
		this.readTime = readTime;
	}

	public void setAttempts(int attempts)
	{
		this.attempts = attempts;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public void setRedirectUrl(String redirectUrl)
	{
		this.redirectUrl = redirectUrl;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public void setConnectTime(long connectTime)
	{
		this.connectTime = connectTime;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
