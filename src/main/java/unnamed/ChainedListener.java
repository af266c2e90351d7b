package unnamed;

public final class ChainedListener implements ContextKey {
    public final LambdaOneArg listener;
    public final ContextKey delegate;

    /**
     * delegate must be non-null. Unwrapping keeps chains one level deep, so delegate is never a
     * ChainedListener.
     */
    public ChainedListener(ContextKey delegate, LambdaOneArg listener) {
        delegate.getClass();
        this.listener = listener;
        // Always point at the outermost key, never at another chained one.
        this.delegate = delegate instanceof ChainedListener ? ((ChainedListener) delegate).delegate : delegate;
    }
}
