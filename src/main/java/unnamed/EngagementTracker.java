/*
 * Measures screen exposure time on the elapsed-realtime clock and, past a 1000 ms threshold or
 * when forced, logs an engagement event and reschedules the listener for the next interval.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

public final class EngagementTracker {
    public final MeasurementHost host;
    public final EngagementListener listener;
    public long startTime;
    public long lastEventTime;

    public EngagementTracker(MeasurementHost host) {
        this.host = host;
        this.listener = new EngagementListener(this, (MeasurementCore) host.core, 0);
        long currentRealtime = SystemClock.elapsedRealtime();
        this.startTime = currentRealtime;
        this.lastEventTime = currentRealtime;
    }

    /**
     * currentTime must come from SystemClock.elapsedRealtime, like the constructor's stamps. The
     * host must be initialized, and this must not run on the main thread.
     */
    public final boolean recordEngagement(boolean force, boolean keepAlive, long currentTime) {
        this.host.checkInitialized();
        this.host.checkNotMainThread();
        MeasurementCore core = (MeasurementCore) this.host.core;
        if (core.isMeasurementEnabled()) {
            this.host.getSession().engagementSession.recordTime(System.currentTimeMillis());
        }
        long engagementTime = currentTime - this.startTime;
        // Example: with startTime 5000 and currentTime 5600, 600 ms is under 1000, so false is
        // returned and startTime is left as is, so the time keeps adding up toward the next call.
        if (!force && engagementTime < 1000L) {
            this.host.getLogger().info.logValue(engagementTime, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        // Without keepAlive, the time reported is the time since the last sent event, and that
        // stamp advances. With keepAlive, the time since startTime is reported and no event is
        // logged.
        if(!keepAlive) {
            engagementTime = currentTime - this.lastEventTime;
            this.lastEventTime = currentTime;
        }
        this.host.getLogger().info.logValue(engagementTime, "Recording user engagement, ms");
        Bundle params = new Bundle();
        params.putLong("", engagementTime);
        AnalyticsBundles.addToBundle(this.host.getEvents().getEventTrigger(!core.settings.isEnabled()), params, true);
        if(!keepAlive) {
            this.host.getInternalEvents().logEvent("auto", "", params);
        }
        // Resets the exposure start, then cancels any pending listener run and schedules a new one
        // after the interval read from the flag.
        this.startTime = currentTime;
        ListenerScheduler scheduler = this.listener;
        scheduler.cancel();
        scheduler.schedule((Long)Flags.engagementIntervalFlag.get(null));
        return true;
    }
}
