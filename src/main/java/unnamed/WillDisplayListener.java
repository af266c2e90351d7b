/*
 * Single-method callback that is handed a WillDisplayEvent, so it can be a lambda.
 */
package unnamed;

public interface WillDisplayListener {
    public void onWillDisplay(WillDisplayEvent event);
}
