// Stand-in for the netlib HTTP helper library (com.netlib.io.http.UrlFetcher), which no Maven
// Central package serves: opens a plain HTTP GET with java.net.URL and returns the body stream.
package com.netlib.io.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {

	/**
	 * Returns the response body; a status other than 200 throws an IOException.
	 */
	public InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		return connection.getInputStream();
	}
}
