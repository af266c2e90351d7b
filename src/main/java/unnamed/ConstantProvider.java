/*
 * Returns the value stored at construction for every request; both kind and the request argument
 * are ignored.
 */
package unnamed;

public final class ConstantProvider implements ConstantSource {
    public final int kind;
    public final Object value;

    public ConstantProvider(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get(Request request) {
        switch (this.kind) {
            default:
                return this.value;
        }
    }
}
