// Stand-in for the netlib I/O helper library (com.netlib.io.IoUtils), which no Maven Central
// package serves: closes a stream or reader and ignores what closing it throws.
package com.netlib.io;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/**
	 * Closes c when it is not null; an IOException from close is ignored.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
