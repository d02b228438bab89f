/*
 * Narrows a JobScheduler to one fixed namespace, isolating the jobs scheduled there.
 */
package droom.daro.jobs

import android.app.job.JobScheduler

internal object WorkJobSchedulerProvider {
    fun forWorkNamespace(jobScheduler: JobScheduler): JobScheduler = jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
