/*
 * Computes a value once, on first request, using double-checked locking on the instance. It then
 * drops the initializer so that whatever it captured can be collected.
 */
package unnamed;

import java.io.Serializable;

public final class SafeLazy implements LazyValue, Serializable {
    public volatile Object value = Sentinel.UNINITIALIZED;
    public final Object lock = this;
    public LambdaNoArg initializer;

    public SafeLazy(LambdaNoArg initializer) {
        this.initializer = initializer;
    }

    @Override
    public final Object getValue() {
        Object object;
        Object object2 = object = this.value;
        Sentinel _UNINITIALIZED_VALUE = Sentinel.UNINITIALIZED;
        // Fast path: once the value is set, the volatile read returns it without taking the lock.
        if (object2 != _UNINITIALIZED_VALUE) {
            return object2;
        }
        object2 = this.lock;
        synchronized (object2) {
            object = this.value;
            // Rechecked under the lock, so two threads racing past the first check run the
            // initializer only once.
            if (object == _UNINITIALIZED_VALUE) {
                LambdaNoArg init = this.initializer;
                init.getClass();

                object = init.invoke();
                this.value = object;
                this.initializer = null;
            }
            return object;
        }
    }

    @Override
    public final String toString() {
        // Compared with the sentinel first, so toString never triggers initialization.
        return this.value != Sentinel.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
