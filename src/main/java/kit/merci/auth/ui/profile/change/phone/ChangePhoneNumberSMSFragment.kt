/*
 * Runs the SMS verification step of the phone change on top of SMSFragment. It shares the
 * activity-scoped AccountViewModel with the number-entry screen. On success it shows a
 * confirmation sheet. OK or cancel on that sheet finishes the hosting activity, and any other
 * action goes to the default handler.
 */
package kit.merci.auth.ui.profile.change.phone

import androidx.fragment.app.activityViewModels
import foundation.merci.external.ui.DefaultBottomSheet
import foundation.merci.external.ui.sms.SMSFragment
import foundation.merci.external.util.MerciLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kit.merci.auth.R
import app.auth.viewmodel.AccountViewModel
import app.auth.viewmodel.AccountViewModelFactory

internal class ChangePhoneNumberSMSFragment : SMSFragment<AccountViewModel>() {

    override val viewModel by activityViewModels<AccountViewModel> { AccountViewModelFactory(requireActivity().application) }

    override fun onSuccess() {
        val sheet = DefaultBottomSheet
                .Builder(requireContext())
                .withTitle(R.string.phone_success_title)
                .withText(R.string.phone_success)
                .withPrimaryButtonTitle(R.string.ok)
                .build()

        // The subscription is added to the inherited disposables, so its lifetime follows the base
        // fragment's cleanup.
        sheet.actionSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { action ->
                            when (action) {
                                DefaultBottomSheet.Action.PRIMARY,
                                DefaultBottomSheet.Action.CANCEL -> {
                                    // Finishing the activity ends the whole change-phone flow. If
                                    // the sheet is no longer attached, activity is null and
                                    // nothing happens.
                                    sheet.activity?.finish()
                                }
                                else -> {
                                    DefaultBottomSheet.DefaultHandler.handle(action, sheet.activity)
                                }
                            }
                        },
                        {
                            // Errors in the action stream are only logged, so the sheet stays
                            // open.
                            MerciLogger.debug(error = it)
                        }
                )
                .addTo(disposables)

        sheet.show(parentFragmentManager, "DEFAULT_BOTTOM_SHEET")
    }
}
