/*
 * Forwards a nullable network requirement unchanged to a JobInfo builder.
 */
package droom.daro.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

public fun setRequiredNetwork(builder: JobInfo.Builder, networkRequest: NetworkRequest?) {
    builder.setRequiredNetwork(networkRequest)
}
