/*
 * Runs the checkout screen: with a checkout contract set, it waits for the wallet's accounts and
 * either pays straight away with the single payable account or shows an account picker. It then
 * follows CheckoutViewModel's state, showing a processing fragment, asking the wallet to reload
 * after payment, finishing the activity or showing an error sheet. Without a contract it shows
 * only an error sheet. The accountsHandled flag limits account handling to the first accounts
 * update of each activity instance.
 */
package kit.merci.checkout.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import checkout.flow.CheckoutIds
import checkout.flow.CheckoutLayouts
import checkout.flow.CheckoutManager
import checkout.flow.CheckoutTransitions
import checkout.flow.viewmodel.CheckoutViewModel
import checkout.flow.viewmodel.CheckoutViewModelFactory
import foundation.merci.external.arch.base.BaseActivity
import foundation.merci.external.arch.viewmodel.ViewState
import foundation.merci.external.data.model.MCICustomerAccount
import foundation.merci.external.data.network.exception.MerciHttpErrorType
import foundation.merci.external.data.network.exception.MerciHttpException
import foundation.merci.external.event.EventDispatcher
import foundation.merci.external.event.ReloadWalletEvent
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.ProgressView
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.hide
import foundation.merci.external.util.view.error.ErrorMessage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import kit.merci.wallet.service.data.sync.WalletSyncManager

internal class CheckoutActivity : BaseActivity<CheckoutViewModelFactory>() {

  /**
   * The getter builds a new factory on each access; the viewModels delegate below reads it only
   * when the view model is first created.
   */
  override val viewModelFactory: CheckoutViewModelFactory
    get() = CheckoutViewModelFactory(application)

  private val viewModel by viewModels<CheckoutViewModel> {
    this@CheckoutActivity.viewModelFactory
  }

  private val disposables = CompositeDisposable()

  /**
   * Stops later account updates from restarting checkout or reopening the picker after the first
   * one.
   */
  private var accountsHandled: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(CheckoutLayouts.activityCheckout)

    when {
      // Without a contract nothing is observed, and the only exit is the error sheet's primary
      // action.
      CheckoutManager.isContractSet() -> observeData()
      else -> showErrorSheet(ErrorMessage.buildDefaultErrorMessage(this@CheckoutActivity))
    }
  }

  override fun onDestroy() {
    // Subscriptions are cleared only when the view model never reported a status, that is, when no
    // checkout step was reached.
    if (viewModel.state.value?.status == null) CheckoutManager.clearSubscriptions()

    disposables.dispose()
    super.onDestroy()
  }

  private fun observeData() {
    WalletSyncManager.accounts
      .observe(this, { showAccountSelection(CheckoutManager.getFilteredAccounts()) })

    viewModel.state.observe(this, { state ->
      when (state.status) {
        // The tag check stops a repeated PROCESSING state from stacking a second processing
        // fragment.
        ViewState.Status.PROCESSING ->
          if (supportFragmentManager.findFragmentByTag("CheckoutProcessingFragment") == null)
            CheckoutProcessingFragment().show(supportFragmentManager, "CheckoutProcessingFragment")
        // Paid: the wallet reloads the account that paid, so it and the next checkout show its
        // new balance.
        ViewState.Status.SUCCESS ->
          EventDispatcher.dispatchEvent(ReloadWalletEvent(this, viewModel.selectedAccount?.id))
        ViewState.Status.FINISH -> {
          finish()
          // Presentation-only checkouts finish with their own enter and exit animations.
          if (CheckoutManager.contract.transaction.param.isCheckoutPresentationOnly())
            overridePendingTransition(CheckoutTransitions.enter, CheckoutTransitions.exit)
        }
        ViewState.Status.ERROR -> state.error?.let { error ->
          if (MerciHttpException.getErrorType(error) != MerciHttpErrorType.SERVER_ERROR_UNAUTHORIZED)
            showErrorSheet(ErrorMessage.buildErrorMessage(this@CheckoutActivity, error))
        }
        else -> Unit
      }
    })
  }

  private fun showAccountSelection(accounts: List<MCICustomerAccount>) {
    if (accountsHandled) return

    accountsHandled = true

    // With one account and none selected, for example, a payable account is selected and checkout
    // starts; if it starts, the method returns with the progress view still shown and no picker.
    // If the account cannot pay or checkout does not start, the picker is shown instead.
    if (accounts.size == 1 && viewModel.selectedAccount == null) {
      accounts.first().run {
        if (viewModel.canPayWithAccount(this)) {
          viewModel.selectAccount(this)
          if (viewModel.tryStartCheckout()) return
        }
      }
    }

    findViewById<ProgressView>(CheckoutIds.progressView).hide()

    // The tag check keeps a second picker from being added when one is already showing.
    if (supportFragmentManager.findFragmentByTag("CHECKOUT_ACCOUNTS_FRAGMENT") == null)
      CheckoutAccountsFragment().show(supportFragmentManager, "CHECKOUT_ACCOUNTS_FRAGMENT")
  }

  private fun showErrorSheet(errorMessage: ErrorMessage) {
    DefaultBottomSheet.Builder(this)
      .withErrorMessage(errorMessage)
      .build()
      .apply {
        // The subscription lives in disposables, so it ends in onDestroy; PRIMARY closes the whole
        // checkout.
        actionSubject
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            when (it) {
              DefaultBottomSheet.Action.PRIMARY -> finish()
              else -> DefaultBottomSheet.DefaultHandler.handle(it, this@CheckoutActivity)
            }
          }, CheckoutErrorLogger)
          .addTo(disposables)

        show(supportFragmentManager, "DEFAULT_BOTTOM_SHEET")
      }
  }

  private object CheckoutErrorLogger : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
      MerciLogger.debug(throwable = throwable)
    }
  }

  companion object {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the activity from a context that is not an
     * activity.
     */
    fun createIntent(context: Context): Intent = Intent(context, CheckoutActivity::class.java).apply {
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
  }
}
