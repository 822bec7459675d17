/*
 * Fetches a URL's whole body as a string with a blocking read, so callers run it off Android's
 * main thread.
 */
package com.renrorix.pakistannewspaper.YoutubeVideo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebClient {
    /**
     * Returns the body of a GET of url, read as UTF-8.
     */
    public String doGetReq(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1 at the end of the stream; the try closes
            // the stream even when a read throws.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
