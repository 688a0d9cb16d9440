package app.keepalive

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.belmenia.app.service.KeepAliveWorker
import java.util.concurrent.TimeUnit

/**
 * Work is registered under one unique name and tagged with that same string, so it can be replaced
 * by name or cancelled by tag.
 */
object KeepAliveScheduler {

    fun scheduleKeepAlive(context: Context) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .setRequiresBatteryNotLow(false)
            .setRequiresCharging(false)
            .build()
        val workRequest = OneTimeWorkRequest.Builder(KeepAliveWorker::class.java)
            .setInitialDelay(1, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .addTag("keep_alive_work")
            .build()
        // REPLACE drops any pending run under this name, so repeated calls leave one run due a
        // minute after the latest call.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "keep_alive_work",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun restartKeepAlive(context: Context) {
        cancelKeepAlive(context)
        scheduleKeepAlive(context)
    }

    fun cancelKeepAlive(context: Context) {
        // Cancels every request carrying this tag, including any enqueued outside
        // scheduleKeepAlive.
        WorkManager.getInstance(context).cancelAllWorkByTag("keep_alive_work")
    }
}
