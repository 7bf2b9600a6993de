package kit.merci.marketplace.screens.wallet

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * What work-testing's init helper does (work-testing is not served for work 2.7.1): a WorkManager
 * for this test's application, with an in-memory database, that runs each request as soon as it
 * is enqueued, on the calling thread.
 */
object TestWorkManager {
    fun install(context: Context) {
        val now = Executor { it.run() }
        // the app's default process, as MerciApplication names it
        val configuration = Configuration.Builder().setExecutor(now).setTaskExecutor(now).setDefaultProcessName(context.packageName).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(now), true))
    }

    /** Back to the WorkManager the app set up. */
    fun uninstall() {
        WorkManagerImpl.setDelegate(null)
    }
}
