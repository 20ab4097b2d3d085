/*
 * Reads an HttpURLConnection's response, using the error stream when the input stream throws, and
 * disconnects the connection when the stream is closed.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponseStream extends FilterInputStream {
	
	public final HttpURLConnection http;
	
	public HttpResponseStream(HttpURLConnection connection) throws IOException {
		super(openStream(connection));
		this.http = connection;
	}
	
	// Falls back to the error stream when the response body cannot be read.
	private static InputStream openStream(HttpURLConnection connection) throws IOException {
		try {
			return connection.getInputStream();
		} catch (IOException e) {
			return connection.getErrorStream();
		}
	}
	
	@Override
	public void close() throws IOException {
		// The stream is closed before disconnect; if super.close throws, disconnect is not
		// reached.
		super.close();
		http.disconnect();
	}
	
}
