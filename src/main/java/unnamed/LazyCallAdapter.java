/*
 * Holds a LazyResult that a SharedLambda computes on the first getValue call and that later calls
 * reuse; bind ignores the scope and returns this same instance, and isReady always reports true.
 */
package unnamed;

public final class LazyCallAdapter extends LazyBase {
    public final Lazy lazyValue;
    public final LazyOwner owner;

    @Override
    public final int getKind() {
        return 3;
    }

    public LazyCallAdapter(LazyOwner owner) {
        super();
        this.owner = owner;
        SharedLambda initializer = new SharedLambda(29, this);
        this.lazyValue = LazyFactory.lazy(LazyThreadSafetyMode.PUBLICATION, initializer);
    }

    @Override
    public final LazyBase bind(ScopeContext externalScope) {
        return this;
    }

    @Override
    public final LazyResult getValue() {
        return (LazyResult) lazyValue.getValue();
    }

    @Override
    public final boolean isReady() {
        return true;
    }
}
