/*
 * Wraps a response body so reads pass through a failure-tracking source and a buffer. Content
 * type, length and close go straight to the wrapped body.
 */
package unnamed;

import java.io.IOException;

public final class WrappedResponseBody extends HttpResponseBody {
    public final HttpResponseBody delegate;
    public final BufferedByteSource source;
    public IOException failure;

    public WrappedResponseBody(HttpResponseBody delegate) {
        this.delegate = delegate;
        // Built once, so every source() call returns the same buffer, and the tracking source is
        // given this wrapper.
        this.source = new BufferedByteSource(new FailureTrackingSource(this, delegate.source()));
    }

    @Override
    public final ContentMediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public final ByteSource source() {
        return this.source;
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

}
