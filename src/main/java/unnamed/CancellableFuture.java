/*
 * A future that also cancels its underlying task when cancellation is allowed to interrupt.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

public final class CancellableFuture extends CompletableFuture {
    public final CancellableTask task;

    public CancellableFuture(CancellableTask task) {
        this.task = task;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // When mayInterruptIfRunning is false, only the future is cancelled and the task is left
        // untouched.
        if (mayInterruptIfRunning) {
            this.task.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
