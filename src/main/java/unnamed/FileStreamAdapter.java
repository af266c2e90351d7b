package unnamed;

import static java.util.Objects.requireNonNull;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Forwards all writes to a {@link FileOutputStream} without buffering; closing this stream
 * leaves the underlying file stream open.
 */
public final class FileStreamAdapter extends OutputStream {

    public final FileOutputStream file;

    public FileStreamAdapter(final FileOutputStream file) {
        this.file = file;
    }

    @Override
    public final void write(int oneByte) throws IOException {
        this.file.write(oneByte);
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        // Throws NullPointerException here rather than inside the file stream.
        this.file.write(requireNonNull(buffer));
    }

    @Override
    public final void write(byte[] buffer, int offset, int count)
    throws IOException {
        this.file.write(requireNonNull(buffer), offset, count);
    }

    @Override
    public final void flush() throws IOException {
        this.file.flush();
    }

    /**
     * Whoever created the file stream stays responsible for closing it; try-with-resources on this
     * adapter alone leaves the file open.
     */
    @Override
    public final void close() {
        // do nothing
    }
}
