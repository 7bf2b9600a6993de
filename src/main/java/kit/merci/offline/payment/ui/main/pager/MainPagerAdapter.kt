/*
 * Supplies a two-page pager: the QR code home page and the establishment list, each with a title
 * from string resources. Both fragments are created once when the adapter is built and returned by
 * index. Titles use the same indices.
 */
package kit.merci.offline.payment.ui.main.pager

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import kit.merci.offline.payment.R
import kit.merci.offline.payment.ui.main.OfflinePaymentEstablishmentFragment
import kit.merci.offline.payment.ui.main.OfflinePaymentQRCodeHomeFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
internal class MainPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(
    fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    private val titles = listOf(
        context.getString(R.string.offline_payment_qr_code_title),
        context.getString(R.string.offline_payment_establishments_title)
    )

    /**
     * The order must match titles, since getPageTitle and getItem share a position. getItem
     * returns these same instances every time.
     */
    private val fragments = listOf<Fragment>(
        OfflinePaymentQRCodeHomeFragment.newInstance(),
        OfflinePaymentEstablishmentFragment.create()
    )

    override fun getCount(): Int = fragments.size
    override fun getItem(position: Int): Fragment = fragments[position]
    override fun getPageTitle(position: Int): CharSequence = this.titles[position]
}
