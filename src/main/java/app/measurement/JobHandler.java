/*
 * Contract for code that stops or finishes jobs and processes intents.
 */
package app.measurement;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobHandler {
    boolean stopJob(int jobId);

    void finishJob(JobParameters jobParameters, boolean wantsReschedule);

    void processIntent(Intent intent);
}
