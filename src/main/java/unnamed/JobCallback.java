/*
 * A contract for starting and stopping scheduled jobs and for handling an incoming intent.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobCallback {
    boolean stopJob(final int jobId);
    void startJob(final JobParameters args);
    void handleIntent(final Intent args);
}
