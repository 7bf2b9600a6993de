/*
 * Closes the app: start() launches this activity in a new task that replaces the caller's, and the
 * activity finishes itself as soon as it is created.
 */
package foundation.merci.external.ui.offline

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.intentFor

internal class CloseAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(
                activity.intentFor<CloseAppActivity>().apply {
                    // CLEAR_TASK only takes effect together with NEW_TASK; with both, every
                    // activity already in the task is removed first.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }
}
