/*
 * Returns every job this app has pending with the given JobScheduler.
 */
package droom.daro.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

internal object PendingJobsReader {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> = jobScheduler.allPendingJobs
}
