/*
 * Wraps one Apache HttpClient that has 5-second connect and read timeouts, and runs GET requests
 * that return the response entity or throw an HttpException.
 */
package com.caldanix.weather;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParamBean;

public class HttpFetcher {

	private HttpClient client = new DefaultHttpClient();

	public HttpFetcher() {
		HttpConnectionParamBean params = new HttpConnectionParamBean(client.getParams());
		params.setSoTimeout(5000);
		params.setConnectionTimeout(5000);
    }

    public HttpEntity fetch(String url) throws HttpException {
    	HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = client.execute(request);
			// The entity is returned whatever the status code, and the caller must close its
			// content stream.
			return response.getEntity();
		} catch (Exception e) {
			// Aborting releases the connection before the failure is wrapped.
			request.abort();
			throw new HttpException("Http request failed", e);
		}
    }
}
