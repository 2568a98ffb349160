/*
 * Performs one HTTP request with Apache HttpClient. The constructor stores the URL and parameters,
 * execute sends them as GET or POST with timeouts from Constants, and getStringResponse returns
 * the body kept from the last call. A new client is created and shut down for every execute call.
 */
package com.dalvimex.livres.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the parameters to the URL synchronously (run it off the UI thread) and keeps the body of
 * the answer.
 */
public class WebClient {

	private String url;
	private List<NameValuePair> params;
	private String stringResponse;

	public WebClient(String url, List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	/**
	 * @param method
	 *            Constants.HTTP_METHOD_GET sends the parameters in the query string,
	 *            Constants.HTTP_METHOD_POST as a form.
	 */
	public void execute(int method) {
		// Cleared first, so a failed call never leaves the body of an earlier one behind.
		stringResponse = null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Constants.CONNECTION_TIME_OUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constants.SOCKET_TIME_OUT);
		try {
			HttpUriRequest request;
			// Any method value other than HTTP_METHOD_POST is sent as GET.
			if (method == Constants.HTTP_METHOD_POST) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				request = post;
			} else {
				// Parameters are form-encoded in UTF-8; for example, q set to "a b" gives
				// url?q=a+b.
				request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
			}
			HttpResponse response = client.execute(request);
			// The body is read for every status but kept only for 200; any other status, or an
			// exception, leaves the response null.
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				stringResponse = body;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, releasing this client's connections.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The body of the last answer, or null when the request failed.
	 */
	public String getStringResponse() {
		return stringResponse;
	}
}
