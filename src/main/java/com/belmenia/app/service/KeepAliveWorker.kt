package com.belmenia.app.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.keepalive.KeepAliveScheduler

/** 保活任务：each run schedules the next one, a minute later. */
class KeepAliveWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        KeepAliveScheduler.scheduleKeepAlive(applicationContext)
        return Result.success()
    }
}
