package unnamed;

/**
 * Each thread gets its own queue, held in a ThreadLocal and never shared between threads.
 */
public abstract class ThreadScope {
    public static final ThreadLocal threadLocal = new ThreadLocal();

    // Returns this thread's queue, creating it on first use.
    public static EventQueue current() {
        EventQueue scope = (EventQueue) threadLocal.get();
        if (scope == null) {
            // The queue is bound to the thread that first asks for it.
            scope = new ThreadEventQueue(Thread.currentThread());
            threadLocal.set(scope);
        }
        return scope;
    }
}
