/*
 * Serves three callbacks, and which one is valid depends on the types held in the two Object
 * fields. As a database function it adds a dropped-event count to the row for a source and reason,
 * inserting the row when none exists. As a store action it reports that count to a health-metrics
 * store. As a guarded block it schedules a task key at the task clock's current time plus count.
 * Each entry point casts the fields, so the wrong one fails with a ClassCastException.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DroppedEventsUpsert implements DbFunction, StoreAction, GuardedBlock {
    public final Object logSource;
    public final Object reason;
    public final long count;

    public DroppedEventsUpsert(long count, Object logSource, Object event) {
        this.logSource = logSource;
        this.reason = event;
        this.count = count;
    }

    // Adds count to the row for this source and reason, inserting the row if it is absent.
    @Override
    public Object apply(Object o) {
        String[] whereArgs;
        String[] whereArgs2;
        SQLiteDatabase db = (SQLiteDatabase) o;
        String string = (String) this.logSource;
        DropReasonCode domainEvent = (DropReasonCode) this.reason;

        whereArgs = new String[]{string, Integer.toString(domainEvent.number)};
        boolean bl = true;
        // The query only tests whether a row exists, leaving wasInserted true when a matching row
        // is already present. Closing the cursor in finally releases it even if getCount throws.
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", whereArgs);
        boolean wasInserted = false;
        try {
            if (cursor.getCount() <= 0) {
                bl = false;
            }
            wasInserted = bl;
        } finally {
            cursor.close();
        }


        if (!wasInserted) {
            ContentValues values = new ContentValues();
            values.put("log_source", string);
            values.put("reason", Integer.valueOf(domainEvent.number));
            values.put("events_dropped_count", Long.valueOf(this.count));
            db.insert("log_event_dropped", null, values);
        } else {
            whereArgs2 = new String[]{string, Integer.toString(domainEvent.number)};
            // The count is a long joined into the SQL as decimal digits; for example, a count of 3
            // on a row holding 5 leaves 8.
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + this.count + " WHERE log_source = ? AND reason = ?", whereArgs2);
        }
        return null;
    }

    @Override
    public void accept(LazyProvider uploaderToGdtEvents) {
        String logSource = (String) this.logSource;
        DropReason reason = (DropReason) this.reason;

        HealthMetricsStore transportContext = (HealthMetricsStore) uploaderToGdtEvents.get();
        transportContext.recordDropped(logSource, this.count, reason);
    }

    @Override
    public Object execute() {
        UploadTask task = (UploadTask) this.logSource;
        TaskKey key = (TaskKey) this.reason;

        TaskQueue priorityQueue = (TaskQueue) task.queue;

        TimeSource linearRetry = (TimeSource) task.clock;
        // Here count acts as a delay: with now() at 1000 and count 500, the entry is due at 1500.
        long calculatedTime = linearRetry.now() + count;

        priorityQueue.getClass();
        priorityQueue.submit(new ScheduledEntry(calculatedTime, key));
        return null;
    }

    public DroppedEventsUpsert(String logSource, long count, DropReason reason) {
        this.logSource = logSource;
        this.count = count;
        this.reason = reason;
    }
}
