/*
 * A deadline task that sends one ping on a multiplexed session, skipping it while an earlier ping
 * still awaits its pong. The ping counters and pong deadline change under the session lock, and
 * the ping write is then queued on the session's writer queue.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class PingTask extends AsyncDeadline {
    public final MuxStream connection;

    public PingTask(MuxStream connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        this.connection.closeLater(9);
        MuxSession session = this.connection.session;
        synchronized (session) {
            long received = session.pongsReceived;
            long sent = session.pingsSent;
            // Only one ping may be outstanding at a time
            if (received < sent) {
                return;
            }
            session.pingsSent = sent + 1;
            // The pong is expected within one second, counted in nanoseconds from now.
            session.pongDeadlineNanos = System.nanoTime() + 1000000000;
        }
        // The write is scheduled outside the lock with no delay and is named after the session
        // plus " ping".
        session.writerQueue.schedule(new SessionTask(0, session, StringHelpers.buildString(new StringBuilder(), session.name, " ping")), 0L);
    }

    public final void checkTimeout() throws SocketTimeoutException {
        // Turns an expired deadline at exit into a SocketTimeoutException.
        if (exitTimedOut()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
