/*
 * Mutable description of one HTTP request: its URL, method, headers, body, form parameters and
 * charset. Getters supply defaults for an unset method or charset.
 */
package net.youmi.android.http;

import java.util.Map;

/**
 * 请求
 */
class RequestParams
{
	protected String url;
	protected String method;
	protected Map headers;
	protected byte[] body;
	/**
	 * body and postParams have no setters, so they can only be assigned through these protected
	 * fields.
	 */
	protected Map postParams;

	private String charset;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setHeaders(Map headers)
	{
		this.headers = headers;
	}

	public String getMethod()
	{
		String method = this.method;

		if (method == null)
		{
			method = "GET";
		}

		return method;
	}

	public void setMethod(String method)
	{
		this.method = method;
	}

	public Map getHeaders()
	{
		return headers;
	}

	public void setCharset(String charset)
	{
		this.charset = charset;
	}

	public byte[] getBody()
	{
		return body;
	}

	public Map getPostParams()
	{
		return postParams;
	}

	public String getCharset()
	{
		// A null charset means it was never set. As with getMethod, a default is substituted
		// (UTF-8 here, GET there) without being stored.
		String charset = this.charset;

		if (charset == null)
		{
			charset = "UTF-8";
		}

		return charset;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}

}
