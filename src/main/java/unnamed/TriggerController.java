/*
 * Controls triggers: pausing, adding and removing lifecycle and click listeners, and key-value
 * triggers that can be set or removed one at a time, in bulk, or all at once. Every method
 * declares Exception, so every caller must handle or pass on checked failures.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

public interface TriggerController {
   boolean getPaused() throws Exception;

   void setPaused(boolean paused) throws Exception;

   void addLifecycleListener(LifecycleListener listener) throws Exception;

   void removeLifecycleListener(LifecycleListener listener) throws Exception;

   void addClickListener(ClickListener listener) throws Exception;

   void removeClickListener(ClickListener listener) throws Exception;

   void addTrigger(String key, String value) throws Exception;

   void addTriggers(Map<String, String> triggers) throws Exception;

   void removeTrigger(String key) throws Exception;

   void removeTriggers(Collection<String> keys) throws Exception;

   void clearTriggers() throws Exception;
}
