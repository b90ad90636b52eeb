/*
 * Opens an HTTP GET and hands back the response body, rejecting any status outside 200 to 299.
 */
package com.ixdalio.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    /**
     * The body of an HTTP GET. A bad url, a refused connection or an answer other than 2xx is an
     * IOException.
     */
    public static InputStream getInputStreamForUrl(String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        // Reading the response code sends the request; a 304 or a 404, for example, lands in the
        // branch below.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            // The connection is released before throwing. On success the caller owns the stream
            // and must close it.
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + urlString);
        }
        return connection.getInputStream();
    }
}
