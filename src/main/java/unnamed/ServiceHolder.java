/*
 * ServiceProvider that only holds the ServiceDelegate given at construction.
 */
package unnamed;

public final class ServiceHolder implements ServiceProvider {

    public final ServiceDelegate delegate;

    public ServiceHolder(ServiceDelegate delegate) {
        this.delegate = delegate;
    }
}
