/*
 * Creates threads named exactly the prefix, with no numbering. The prefix-only constructor gives
 * threads at maximum priority. The constructor that also takes a counter gives daemon threads, and
 * it does not store the counter.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final int kind;
    public final String prefix;

    public NamedThreadFactory(String prefix) {
        this.kind = 0;
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // kind is 0 for the prefix-only constructor and 1 for the two-argument one, so the default
        // branch serves only the latter.
        switch (kind) {
            case 0:
                {
                    Thread value = new Thread(runnable, prefix);
                    value.setPriority(Thread.MAX_PRIORITY);
                    return value;
                }
            default:
                {
                    Thread value = new Thread(runnable, prefix);
                    value.setDaemon(true);
                    return value;
                }
        }
    }

    public NamedThreadFactory(String prefix, AtomicInteger counter) {
        this.kind = 1;
        this.prefix = prefix;
    }
}
