/*
 * Carries out a BaseNavigation request on an activity: finishing it, moving within the navigation
 * graph, opening maps, or starting the screen for a merchant's service type. Merchant requests
 * first store the merchant in ProfileRepository.selectedMerchant. The service-based branches read
 * the id back from there and ask MerchantManager's shared instance to open it. A null activity
 * turns every request into a no-op, and a navigation type with no branch throws
 * IllegalArgumentException.
 */
package kit.merci.marketplace.navigation

import android.app.Activity
import android.content.Intent
import androidx.navigation.findNavController
import foundation.merci.external.data.local.ProfileRepository
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.navigation.BaseNavigation
import foundation.merci.external.util.MerciLogger
import foundation.merci.external.util.exts.openMaps
import kit.merci.marketplace.merchant.MerchantManager
import kit.merci.marketplace.merchant.ServiceMerchantId
import kit.merci.marketplace.screens.phone.recharge.PhoneRechargeActivity
import kit.merci.marketplace.screens.vouchers.VoucherActivity
import kit.merci.marketplace.screens.webcheckout.WebCheckoutActivity
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

internal object DefaultNavigationHandler: NavigationHandler {

    override fun handleNavigation(activity: Activity?, navigation: BaseNavigation) {
        if (activity == null) return

        when (navigation) {
            is BaseNavigation.Finish -> {
                // The result code is set only when one is given, and before finish so the caller
                // receives it.
                navigation.resultCode?.let { activity.setResult(it) }
                activity.finish()
            }
            is BaseNavigation.StartApi99Service -> {
                // If no merchant is selected, the id is empty; if MerchantManager.instance has not
                // been created yet, nothing opens.
                val id = ProfileRepository.selectedMerchant?.id ?: ""
                MerchantManager.instance?.openMerchant(activity, ServiceMerchantId(id))
            }
            is BaseNavigation.DefaultNavigation -> {
                activity.findNavController(navigation.viewId).navigate(navigation.actionId)
            }
            is BaseNavigation.MerchantNavigation -> {
                // This is stored before the switch so the API99 branch below reads this merchant's
                // id.
                ProfileRepository.selectedMerchant = navigation.merchant
                when (navigation.merchant?.serviceType) {
                    MCIMerchantServiceType.VOUCHER -> {
                        activity.startActivity<VoucherActivity>("EXTRA_MERCHANT" to navigation.merchant)
                    }
                    MCIMerchantServiceType.CELLPHONE_RECHARGE -> {
                        // FLAG_ACTIVITY_SINGLE_TOP reuses a PhoneRechargeActivity already at the
                        // top of the task instead of stacking a second one.
                        activity.startActivity(activity.intentFor<PhoneRechargeActivity>("EXTRA_MERCHANT" to navigation.merchant).apply {
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        })
                    }
                    MCIMerchantServiceType.TV_RECHARGE -> {
                        activity.startActivity<VoucherActivity>("EXTRA_MERCHANT" to navigation.merchant)
                    }
                    MCIMerchantServiceType.API99 -> {
                        val id = ProfileRepository.selectedMerchant?.id ?: ""
                        MerchantManager.instance?.openMerchant(activity, ServiceMerchantId(id))
                    }
                    MCIMerchantServiceType.WEBVIEW -> {
                        activity.startActivity<WebCheckoutActivity>()
                    }
                    MCIMerchantServiceType.UBER -> {
                        activity.startActivity<VoucherActivity>("EXTRA_MERCHANT" to navigation.merchant)
                    }
                    else -> {
                        // A null merchant or null service type also lands here and is only logged.
                        MerciLogger.debug {
                            "No activity for merchant ${navigation.merchant?.name}, ${navigation.merchant?.serviceType}"
                        }
                    }
                }
            }
            is BaseNavigation.NavigationIntent -> {
                // Passes the location's latitude, longitude and the label to the openMaps
                // extension on the activity.
                activity.openMaps(navigation.location.latitude, navigation.location.longitude, navigation.label)
            }
            else -> {
                throw IllegalArgumentException("Navigation not handled: ${navigation::class.java.simpleName}")
            }
        }
    }
}
