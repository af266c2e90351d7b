/*
 * A subscribable source that also reports a start time.
 */
package unnamed;

public interface TimedSubscribable extends Subscribable {
    @Override
    public void subscribe(Object subscriber);

    @Override
    public void unsubscribe(Object subscriber);

    @Override
    public boolean getHasSubscribers();

    public long getStartTime();
}
