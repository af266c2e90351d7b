/*
 * Runs a command on the executor of the implementing OrdersActionHandler; any other implementer
 * fails the cast.
 */
package unnamed;

public interface ExecutorDelegate {
    default void execute2(Runnable command) {
        OrdersActionHandler ref = ((OrdersActionHandler) this);
        TaskExecutor executor = ((TaskExecutor) ref.executor);
        executor.execute(command);
    }
}
