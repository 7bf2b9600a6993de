/*
 * Shows a lock screen that blocks the back button: a progress layout with a title and subtitle,
 * and a bottom sheet on top. Tapping the sheet's primary button or dismissing the sheet runs the
 * view model's operation. The view model's status events then drive the progress view. When the
 * operation finishes, whether it succeeds or fails, a RestartEvent is dispatched.
 */
package kit.merci.auth.ui.password

import android.os.Bundle
import androidx.activity.viewModels
import app.res.StringIds
import app.ui.binding.ProgressLayoutBinding
import app.auth.viewmodel.AccountViewModelFactory
import app.auth.viewmodel.OperationStatusViewModel
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState.Status.ERROR
import foundation.merci.external.arch.viewmodel.ViewState.Status.PROCESSING
import foundation.merci.external.arch.viewmodel.ViewState.Status.SUCCESS
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.RestartEvent
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.DefaultBottomSheet.Action.CANCEL
import foundation.merci.external.ui.DefaultBottomSheet.Action.PRIMARY
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.exts.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class LockActivity : BaseActivity<AccountViewModelFactory>() {

    /**
     * Created lazily on first access, which happens in observeData after super.onCreate, so the
     * application passed to the factory is already set.
     */
    private val viewModel: OperationStatusViewModel by viewModels { viewModelFactory }
    /**
     * Holds the bottom-sheet action subscription, which is cleared in onDestroy so it does not
     * outlive the activity.
     */
    private val disposables = CompositeDisposable()
    private lateinit var binding: ProgressLayoutBinding

    /**
     * A getter, so every read builds a new factory rather than reusing one.
     */
    override val viewModelFactory get() = AccountViewModelFactory(this.application)

    private fun observeData() {
        // SUCCESS and ERROR are handled the same way: hide the progress view and request a
        // restart. Any other status is ignored.
        viewModel.statusEvent.observe(this) {
            when (it.status) {
                PROCESSING -> binding.progressView.show()
                SUCCESS, ERROR -> {
                    binding.progressView.hide()
                    EventDispatcher.dispatchEvent(RestartEvent)
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before observeData, because the status observer touches
        // binding.progressView.
        binding = ProgressLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeData()

        binding.progressView.showTitle(StringIds.LOCK_TITLE)
        binding.progressView.showSubtitle(StringIds.LOCK_SUBTITLE)

        val sheet = DefaultBottomSheet.Builder(this)
            .withTitle(StringIds.SHEET_TITLE)
            .withText(StringIds.SHEET_TEXT)
            .withPrimaryButtonTitle(StringIds.SHEET_PRIMARY_BUTTON)
            .build()

        // Both the primary button and dismissing the sheet trigger the view model action
        disposables.add(
            sheet.actionSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it) {
                            // CANCEL runs the operation too, so dismissing the sheet cannot bypass
                            // it.
                            PRIMARY, CANCEL -> viewModel.execute()
                            else -> DefaultBottomSheet.DefaultHandler.handle(it, sheet.activity)
                        }
                    },
                    { MerciLogger.debug(throwable = it) }
                )
        )

        sheet.show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }

    override fun onDestroy() {
        // clear() disposes the subscription but leaves the container usable. It runs before
        // super.onDestroy.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * super is not called, which stops the default back handling from finishing the activity.
     */
    override fun onBackPressed() {
        // Blocking back button on Activity
    }
}
