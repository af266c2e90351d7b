/*
 * Wraps a ResultFuture as a ListenableResult, passing listener registration, both get forms,
 * isDone and toString straight to it. The future is created with this wrapper, and the owning
 * ResultCompleter is held only through a weak reference. Cancelling through the wrapper also
 * detaches that completer, if it is still reachable, by clearing its tag and future and setting
 * its cancellationFuture to null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureWrapper implements ListenableResult {

    public final ResultFuture future = new ResultFuture(this);
    /**
     * Weak, so the wrapper does not keep the completer reachable; cancel checks for a null owner
     * and still returns the inner result.
     */
    public final WeakReference ownerRef;

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        future.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        ResultCompleter owner = (ResultCompleter) ownerRef.get();
        boolean res = future.cancel(mayInterruptIfRunning);
        // Owner clean-up runs only when this call actually cancelled the future; a false result,
        // such as for an already finished future, leaves the completer as it was.
        if (res && owner != null) {
            owner.tag = null;
            owner.future = null;
            owner.cancellationFuture.set(null);
        }
        return res;
    }

    @Override
    public final Object get() throws InterruptedException {
        return future.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the future's stored value directly instead of delegating: it counts as cancelled
        // only when that value is a CancelledState.
        return future.value instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return future.isDone();
    }

    @Override
    public final String toString() {
        return future.toString();
    }

    public FutureWrapper(ResultCompleter owner) {
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return future.get(timeout, unit);
    }
}
