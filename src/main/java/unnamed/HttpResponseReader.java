/*
 * Network worker that refuses redirects and reads an HTTP connection's response body into memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpResponseReader extends NetworkWorker {
    public HttpResponseReader(WorkerHost host) {
        super(host, 0);
    }

    /**
     * Copies the body in 1024-byte chunks, then closes the stream. On any failure the stream is
     * closed, if it was opened, and the error is rethrown.
     */
    public static byte[] readResponseBytes(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // A zero-length read ends the loop just as end of stream does, so the body
                // collected so far is returned.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw th;
        }
        inputStream.close();
        return byteArray;
    }

    @Override
    public final boolean isRedirectAllowed() {
        return false;
    }
}
